package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;

/**
 * The signed-in user as the older screens see it, read from the app's login state.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The signed-in user; its id is null when nobody is signed in.
     */
    public User getUser() {
        String id = SystemManager.getInstance().getUserId();
        return new User(TextUtils.isEmpty(id) ? null : id);
    }

    public static class User {
        private final String id;

        User(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
