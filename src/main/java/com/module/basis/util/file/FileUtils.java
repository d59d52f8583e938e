/*
 * Resolves the app's cache directory, private files directory and local js directories, as a File
 * or as absolute path strings. The js paths nest: apps sits under js, which sits under the private
 * files directory. Each js getter creates its directory when it is missing, so callers can write
 * into the returned path right away.
 */
package com.module.basis.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的缓存目录和本地 js 目录
 */
public class FileUtils {

    private static final String JS_DIR = "js";
    private static final String JS_APP_DIR = "apps";

    private FileUtils() {
    }

    /**
     * 缓存目录。preferExternal 为 true 且外部存储可用时用外部缓存目录，否则用内部缓存目录；
     * autoCreate 为 true 时目录不存在就创建
     */
    public static File getCacheDirectory(Context context, boolean preferExternal, boolean autoCreate) {
        File cacheDir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // Internal cache is used when external storage is not preferred, not mounted, or
        // getExternalCacheDir returned null.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (autoCreate && cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 应用私有数据目录
     */
    public static String getAppDataPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 本地 js 根目录：公共 js 库和下载的应用包放在这里
     */
    public static String getFileJsPath(Context context) {
        return ensureDir(new File(getAppDataPath(context), JS_DIR));
    }

    /**
     * 应用包解压后的目录，在 js 根目录之下
     */
    public static String getFileJsAppPath(Context context) {
        return ensureDir(new File(getFileJsPath(context), JS_APP_DIR));
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the same path string comes back whether or
            // not creation succeeded.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
