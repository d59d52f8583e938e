// Stand-in for the app's Apache Cordova fork: logging with a level below which nothing is written.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static final int DEBUG = Log.DEBUG;
    public static final int ERROR = Log.ERROR;

    public static int LOGLEVEL = Log.ERROR;

    private LOG() {
    }

    public static void d(String tag, String s) {
        if (DEBUG >= LOGLEVEL) Log.d(tag, s);
    }

    public static void e(String tag, String s, Throwable e) {
        if (ERROR >= LOGLEVEL) Log.e(tag, s, e);
    }
}
