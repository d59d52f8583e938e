package unnamed;

import android.content.Context;

import com.belnevia.scc.android.sdk.client.Session;

/** The session (see Session) and signing out of it. */
public final class SessionManager extends Session {
    private static SessionManager instance;
    private final Context context;

    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Ends the session: its credentials are forgotten, then callback hears onLoggedOut and
     * onCleanup (where the screen clears what else it keeps); a failure goes to onError.
     */
    public void logout(SessionCallback callback) {
        try {
            SessionStore.getInstance().clear(context);
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        callback.onLoggedOut();
        callback.onCleanup();
    }
}
