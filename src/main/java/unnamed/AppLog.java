/*
 * A single shared logger that writes debug lines and throwables under one fixed tag.
 */
package unnamed;

import android.util.Log;

/** The older screens' log. */
public final class AppLog {
    private static final String TAG = "AppLog";
    private static final AppLog INSTANCE = new AppLog();

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public void d(String message) {
        Log.d(TAG, message);
    }

    public void e(Throwable t) {
        // A throwable without a message is logged with the text "null".
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
