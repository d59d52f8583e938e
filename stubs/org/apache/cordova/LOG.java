// Stand-in for the app's Apache Cordova fork: logging with a level below which nothing is written.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    public static int LOGLEVEL = Log.ERROR;

    private LOG() {
    }

    public static void setLogLevel(int level) {
        LOGLEVEL = level;
    }

    public static boolean isLoggable(int level) {
        return level >= LOGLEVEL;
    }

    public static void d(String tag, String s) {
        if (DEBUG >= LOGLEVEL) Log.d(tag, s);
    }

    public static void i(String tag, String s) {
        if (INFO >= LOGLEVEL) Log.i(tag, s);
    }

    public static void w(String tag, String s) {
        if (WARN >= LOGLEVEL) Log.w(tag, s);
    }

    public static void e(String tag, String s) {
        if (ERROR >= LOGLEVEL) Log.e(tag, s);
    }

    public static void e(String tag, String s, Throwable e) {
        if (ERROR >= LOGLEVEL) Log.e(tag, s, e);
    }
}
