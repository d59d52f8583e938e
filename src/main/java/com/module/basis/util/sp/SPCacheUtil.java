/*
 * Reads and writes typed values in one app-wide SharedPreferences file named by
 * AppConfig.spFileName, or preference_configs when that name is absent. Each call resolves the
 * file again through getSharedPreferences, so a changed config takes effect on the next call. Each
 * put uses apply, which updates memory at once and writes to disk in the background. Every method
 * dereferences BasisApplication.getApplication(), so that instance must be set before use.
 */
package com.module.basis.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.module.basis.system.boot.AppConfig;
import com.module.basis.system.boot.BasisApplication;

/**
 * 应用级 SharedPreferences 的读写，文件名取自 AppConfig.spFileName
 */
public class SPCacheUtil {

    /**
     * AppConfig 没有给出文件名时使用的默认文件
     */
    private static final String DEFAULT_SP_FILE = "preference_configs";

    private SPCacheUtil() {
    }

    public static SharedPreferences getSharedPreferences() {
        AppConfig config = BasisApplication.getAppConfig();
        // A null config or an empty name both fall back to the default file.
        String name = (config == null || TextUtils.isEmpty(config.spFileName))
                ? DEFAULT_SP_FILE : config.spFileName;
        return BasisApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply returns before the disk write, yet a read in the same process sees the new value
        // immediately.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // Reading a key that was stored as a different type throws ClassCastException from
        // SharedPreferences.
        return getSharedPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }
}
