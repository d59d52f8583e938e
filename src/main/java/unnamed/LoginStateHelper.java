package unnamed;

import android.text.TextUtils;

import com.module.basis.util.sp.SPCacheUtil;

/**
 * Remembers per user whether that user is logged in on this device, in the preference
 * "login_state_" + user id.
 */
public class LoginStateHelper {

    private static final String KEY_PREFIX = "login_state_";

    public static void setLoginState(String userId, boolean loggedIn) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SPCacheUtil.putBoolean(KEY_PREFIX + userId, loggedIn);
    }

    /**
     * Called when the account switches to userId; records that user's state.
     */
    public static void switchUser(String userId, boolean loggedIn) {
        setLoginState(userId, loggedIn);
    }
}
