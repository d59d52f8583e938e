/*
 * Serves the legacy JavaScript requests for camera, gallery, QR scanning and web file input. Each
 * request registers a fresh result hook with the host screen and then launches an external
 * activity; handleResult routes the returned request code to its case. Camera shots are written to
 * a cache file and gallery picks are copied into the cache. The resulting path, compressed first
 * when isCompress is set, goes to the JS function named by callbackjs. Web file input is answered
 * through the stored ValueCallback instead of JS.
 */
package com.solrifen.pluginimpl.compplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.belnevia.widget.zxing.ScanUtils;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 旧版 js 接口的拍照、相册、扫码和网页选择文件。结果以本地文件路径回调给 js 函数 callbackjs
 * （isCompress 为 true 时先压缩图片）。type 为 2 时拍摄/选择视频，否则为图片。
 * 页面结果经 BaseActivity.setCallActivityResult（其他页面经 UI 插件的 ActivityResultHook）取回
 */
public class MediaModule {

    /**
     * Request codes that handleResult uses to tell results apart.
     */
    private static final int REQUEST_CAMERA = 0x2001;
    private static final int REQUEST_GALLERY = 0x2002;
    private static final int REQUEST_FILE_CHOOSER = 0x2003;
    /**
     * startScan is given no request code, so scan results are matched against this value.
     */
    private static final int REQUEST_SCAN = 0x0000c0de;
    /**
     * Any other type value means image.
     */
    private static final int TYPE_VIDEO = 2;

    public String callbackjs;
    public boolean isCompress;

    private Activity mActivity;
    private OldPluginPublic mPlugin;
    /**
     * Output file of the pending camera request; it is checked for a non-zero length when the
     * result arrives.
     */
    private File mCameraFile;
    /**
     * Callback of the pending web file request, which is answered once and then cleared.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public void init(Activity activity, OldPluginPublic plugin) {
        mActivity = activity;
        mPlugin = plugin;
    }

    /**
     * 网页中 input type=file 的处理：打开相册，选中的文件交给网页
     */
    public WebChromeClient getFileChooserHook() {
        return new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // An earlier request that is still pending is answered with null before it is
                // replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startForResult(intent, REQUEST_FILE_CHOOSER);
                // Returning true tells the WebView that the chooser is handled here.
                return true;
            }
        };
    }

    public void doCamera() {
        doCamera(1);
    }

    public void doCamera(int type) {
        boolean video = type == TYPE_VIDEO;
        File dir = FileUtils.getCacheDirectory(mActivity, true, true);
        mCameraFile = new File(dir, "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider",
                    mCameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            output = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startForResult(intent, REQUEST_CAMERA);
    }

    public void doGallery() {
        doGallery(1);
    }

    public void doGallery(int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type == TYPE_VIDEO ? "video/*" : "image/*");
        startForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 扫码，识别出的文本回调给 js 函数 jscallback
     */
    public void twoDimension(String jscallback) {
        // Set before scanning so that the scanned text goes to this callback.
        callbackjs = jscallback;
        registerResultHook();
        ScanUtils.startScan(mActivity);
    }

    /**
     * The hook is registered before the launch so the result is caught. When no app can handle the
     * intent, a toast is shown and no result arrives.
     */
    private void startForResult(Intent intent, int requestCode) {
        registerResultHook();
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(mActivity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call replaces any earlier hook. A BaseActivity host takes it directly, and other hosts
     * get it through the UI plugin; with neither, results are never delivered.
     */
    private void registerResultHook() {
        IActivityResultHook hook = new IActivityResultHook() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handleResult(requestCode, resultCode, data);
            }
        };
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setCallActivityResult(hook);
        } else if (mPlugin != null && mPlugin.mUIPluginProxy != null) {
            mPlugin.mUIPluginProxy.getUIPluginImpl().setActivityResultHook(hook);
        }
    }

    private void handleResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK delivers a file or scan text. A cancel is silent, except for web file
        // input, whose callback still gets null.
        boolean ok = resultCode == Activity.RESULT_OK;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Success is judged by the output file having bytes, not by the returned data.
                if (ok && mCameraFile != null && mCameraFile.length() > 0) {
                    deliverFile(mCameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_GALLERY:
                if (ok && data != null && data.getData() != null) {
                    // The picked URI is copied to a cache file so that JS receives a plain path.
                    String path = copyToCache(data.getData());
                    if (path != null) {
                        deliverFile(path);
                    }
                }
                break;
            case REQUEST_FILE_CHOOSER:
                if (mFilePathCallback != null) {
                    // Sends exactly one Uri, or null on cancel. The callback is cleared afterwards
                    // so the next chooser call does not answer it again.
                    mFilePathCallback.onReceiveValue(ok && data != null && data.getData() != null
                            ? new Uri[]{data.getData()} : null);
                    mFilePathCallback = null;
                }
                break;
            case REQUEST_SCAN:
                if (ok && data != null) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    if (contents != null) {
                        // Builds a single-quoted JS literal. Backslashes are escaped first so the
                        // later escapes are not doubled, then quotes, line breaks and the two
                        // separators that would end a JS string. For example, it's becomes
                        // 'it\'s'.
                        callJs("'" + contents.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\r", "\\r").replace("\n", "\\n")
                                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "'");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void deliverFile(String path) {
        // When isCompress is set, the value returned by compressImage is used as the path.
        String result = isCompress ? ModuleCommImpl.getInstance().compressImage(path) : path;
        callJs("'" + result + "'");
    }

    /**
     * Names the copy pick_<millis> with no extension. Returns null when the stream cannot be
     * opened or the copy fails.
     */
    private String copyToCache(Uri uri) {
        File target = new File(FileUtils.getCacheDirectory(mActivity, true, true),
                "pick_" + System.currentTimeMillis());
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed even when the copy throws.
                out.close();
                in.close();
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private void callJs(final String argument) {
        // Drops the result silently when the module is not initialised or no callback name is set.
        if (mPlugin == null || mPlugin.systemWebView == null || callbackjs == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlugin.systemWebView.loadUrl("javascript:" + callbackjs + "(" + argument + ")");
            }
        });
    }
}
