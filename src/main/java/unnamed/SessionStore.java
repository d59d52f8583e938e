/*
 * Forgets the session credentials: clear removes every key in SESSION_KEYS from the app's
 * preferences in one edit. SessionManager.logout calls it.
 */
package unnamed;

import android.content.Context;

import com.module.basis.util.sp.SPCacheUtil;

/** Where the session's credentials are kept (the app's preferences); clear forgets them. */
public final class SessionStore {
    /**
     * clear removes each key listed here, so adding a key here clears it too.
     */
    static final String[] SESSION_KEYS = {"sessionToken", "user_token", "user_tgc"};
    private static final SessionStore INSTANCE = new SessionStore();

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public void clear(Context context) {
        android.content.SharedPreferences.Editor editor = SPCacheUtil.getSharedPreferences().edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        // apply commits in memory at once and writes to disk in the background.
        editor.apply();
    }
}
