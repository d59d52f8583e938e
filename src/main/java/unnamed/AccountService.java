/*
 * Signs the current account out by delegating to SessionManager and translating its callbacks.
 * Each getInstance call makes a new instance that holds only the application context, never the
 * screen passed in.
 */
package unnamed;

import android.content.Context;

/** The signed-in account: signing out. */
public final class AccountService {
    private final Context context;

    private AccountService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AccountService getInstance(Context context) {
        return new AccountService(context);
    }

    /** Signs out of the session (see SessionManager.logout), telling callback as it goes. */
    public void logout(final AccountCallback callback) {
        // onStart runs before logout begins. Success is reported only at onCleanup, not at
        // onLoggedOut, and errors are passed through unchanged.
        callback.onStart();
        SessionManager.getInstance(context).logout(new SessionCallback() {
            @Override
            public void onLoggedOut() {
            }

            @Override
            public void onCleanup() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
