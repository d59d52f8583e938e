/*
 * Copies the bundled JS asset trees into the app's JS directory on a background thread, skipping
 * the copy when a version marker file already holds the requested version. loadJs resolves the
 * shared root path, asks isVersionUpToDate, walks each asset name through the recursive
 * copyAssetsToFile, then writes the marker. getJsConfigPath supplies the marker location and fills
 * the static root path if loadJs has not set it yet. The callback fires once per loadJs call,
 * whether the copy succeeded, failed or was skipped.
 */
package com.solrifen.mamputils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.module.basis.comm.ModuleCommImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.FileUtils;

/**
 * <p>JsLoader 将js资源从assets下复制到内部存储空间。版本号未变时不复制</p>
 */

public class JsLoader {
    /**
     * Shared by all methods; set at the start of every loadJs run and lazily by getJsConfigPath.
     */
    private static String jsRootPath;
    /**
     * Top-level asset entries, each either a single file or a directory copied recursively.
     */
    private static final String[] bundledJsAssets = {
            "common",
            "jquery.mobile",
            "plugin.apis",
            "project"
    };

    public interface Callback {
        void onFinish();
    }

    /**
     * 在子线程中加载js，js版本号文件中的版本与version不一致时从assets复制js并写入新版本号
     */
    public static void loadJs(final Context context, final Callback callback, final String version) {
        ModuleCommImpl.getInstance().runThread(new Runnable() {
            @Override
            public void run() {
                jsRootPath = ModuleCommImpl.getInstance().getFileJsPath();
                if (isVersionUpToDate(context, version)) {
                    Log.v("JsLoader","JsLoader onFinish.");
                    callback.onFinish();
                    return;
                }
                String filePath = getJsConfigPath(context);
                try {
                    //将bundledJsAssets数组中配置的js文件从assets目录下复制到指定文件夹下
                    for (int i = 0; i < bundledJsAssets.length; i++) {
                        copyAssetsToFile(context, bundledJsAssets[i]);
                    }
                    //在指定文件夹下创建js版本号文件
                    FileUtils.writeToFile(filePath, version);
                } catch (Exception e) {
                    Log.v("JsLoader",e.getMessage());
                }finally {
                    Log.v("JsLoader","JsLoader onFinish..");
                    callback.onFinish();
                }
            }
        });
    }

    /**
     *
     * 将js文件从assets目录下递归复制到指定文件夹下
     */
    private static void copyAssetsToFile(Context context, String assetChild) throws Exception {
        String[] childs = context.getAssets().list(assetChild);
        Log.v("dds","assetPath:"+assetChild+" "+childs.length);
        // A listing with no children is taken to be a single file and streamed to the same
        // relative path under the root.
        if (childs.length <= 0) {
            File file = new File(jsRootPath + "/" + assetChild);
            //复制单个assets文件至js目录
            InputStream input = context.getAssets().open(assetChild);
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    byte[] bytes = new byte[102400];
                    int bytesRead = -1;
                    while ((bytesRead = input.read(bytes)) != -1) {
                        output.write(bytes, 0, bytesRead);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            return;
        }

        File file = new File(jsRootPath + "/" + assetChild);
        if (!file.exists()) {
            file.mkdirs();
        }

        for (String s : childs) {
            s = assetChild + "/" + s;
            copyAssetsToFile(context, s);
            // Rebuilds the parent path from s: assetChild "common" and child "a.js" give s
            // "common/a.js", and assetChild returns to "common" for the next child.
            assetChild = s.substring(0, s.lastIndexOf('/'));
        }
    }

    /**
     * 返回js版本号文件的路径
     */
    public static String getJsConfigPath(Context context) {
        if(TextUtils.isEmpty(jsRootPath)){
            jsRootPath = ModuleCommImpl.getInstance().getFileJsPath();
        }
        return jsRootPath + "/js_config";
    }

    /**
     * 判断js版本号文件中的版本是否与version一致
     */
    public static boolean isVersionUpToDate(Context context, String version) {
        boolean result = false;
        File files = new File(getJsConfigPath(context));
        Log.v("dds","files:"+files.getPath());
        if (files.exists()) {
            // A directory in the marker's place is removed and counts as out of date, so loadJs
            // copies the assets and then writes the marker file.
            if (files.isDirectory()) {
                files.delete();
            } else {
                String versionPath = FileUtils.readFile(files.getPath());
                Log.v("dds","fileContent:"+versionPath+" version:"+version+" "+version.equals(versionPath));
                // A missing marker also leaves result false; version must be non-null or equals
                // throws.
                result = version.equals(versionPath);
            }
        }

        return result;
    }
}
