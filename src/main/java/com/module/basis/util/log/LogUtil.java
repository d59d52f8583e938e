/*
 * Thin wrappers over android.util.Log. Each one uses the tag basis and turns a null message into
 * the text null through String.valueOf. None of them check DEBUG_MODE; callers test the flag
 * first.
 */
package com.module.basis.util.log;

import android.util.Log;

/**
 * 日志输出；DEBUG_MODE 由 BasisApplication.onCreate 按 AppConfig.debug 设置，调用方据此决定是否打日志
 */
public class LogUtil {

    /**
     * Public and writable; it stays false until something assigns it.
     */
    public static boolean DEBUG_MODE = false;

    private static final String TAG = "basis";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
