// Stand-in for the reader plug-in SDK: its debug log.
package unnamed;

import android.util.Log;

public class PluginLog {
    private static final String TAG = "PluginSdk";

    private PluginLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
