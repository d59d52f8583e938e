/*
 * Checks for and installs app updates. check fetches the version info on ThreadManager's long
 * pool, then returns to the main thread to report it. When a newer version with a download URL
 * exists and hinting is on, it also offers an update dialog. Accepting runs download, which
 * streams the package to a cache file off the main thread, reports progress on the main thread and
 * can open the system installer. Settings come from the Builder and are fixed once built.
 */
package com.module.basis.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用版本更新：请求 checkUrl 得到最新版本信息（可以包在 errCode/errMsg/data 的外层中），
 * 有新版本且 isHintNewVersion 时提示用户；用户同意后下载安装包，isAutoInstall 时下载完成即打开安装
 */
public class UpdateHelper {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context mContext;
    private final String mCheckUrl;
    private final boolean mAutoInstall;
    private final boolean mHintNewVersion;

    private UpdateHelper(Builder builder) {
        mContext = builder.context;
        mCheckUrl = builder.checkUrl;
        mAutoInstall = builder.autoInstall;
        mHintNewVersion = builder.hintNewVersion;
    }

    /**
     * Fields left unset stay null or false, so without checkUrl a null URL is passed to the
     * request, and without the two flags neither the dialog nor auto-install happens.
     */
    public static class Builder {
        private final Context context;
        private String checkUrl;
        private boolean autoInstall;
        private boolean hintNewVersion;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder checkUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        public Builder isAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder isHintNewVersion(boolean hintNewVersion) {
            this.hintNewVersion = hintNewVersion;
            return this;
        }

        public UpdateHelper build() {
            return new UpdateHelper(this);
        }
    }

    public void check(final OnUpdateListener listener) {
        if (listener != null) {
            // Called synchronously on the caller's thread, before the background work; the other
            // check callback is posted to the main thread.
            listener.onStartCheck();
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final UpdateInfo info = requestUpdateInfo();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinishCheck(info);
                        }
                        // The dialog needs all four conditions, while onFinishCheck above runs for
                        // every result, null included.
                        if (info != null && !info.isNewest() && mHintNewVersion
                                && !TextUtils.isEmpty(info.downloadUrl)) {
                            showUpdateDialog(info, listener);
                        }
                    }
                });
            }
        });
    }

    private UpdateInfo requestUpdateInfo() {
        try {
            HttpResult result = new OkHTTPHelper().get(mCheckUrl, null, null);
            // Any non-200 code, empty body, non-zero errCode or exception yields null, which
            // callers read as a failed check.
            if (result.code != 200 || TextUtils.isEmpty(result.data)) {
                return null;
            }
            JSONObject json = JSON.parseObject(result.data);
            // A missing errCode counts as success.
            if (json.containsKey("errCode") && json.getIntValue("errCode") != 0) {
                return null;
            }
            // Example: {"errCode":0,"data":{...}} maps the inner data object, a body with "datas"
            // instead is read the same way, and a plain object with neither wrapper is mapped
            // whole.
            Object data = json.containsKey("data") ? json.get("data") : json.get("datas");
            return data instanceof JSONObject ? ((JSONObject) data).toJavaObject(UpdateInfo.class)
                    : json.toJavaObject(UpdateInfo.class);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            return null;
        }
    }

    private void showUpdateDialog(final UpdateInfo info, final OnUpdateListener listener) {
        // The dialog needs an Activity context that is not finishing; otherwise nothing is shown
        // and the update offer is skipped.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本" + (TextUtils.isEmpty(info.versionName) ? "" : " " + info.versionName))
                .setMessage(info.content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info, listener);
                    }
                })
                .setNegativeButton("以后再说", null);
        builder.show();
    }

    private void download(final UpdateInfo info, final OnUpdateListener listener) {
        if (listener != null) {
            listener.onStartDownload();
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The file name comes from versionCode, so downloading the same version again
                // overwrites the earlier file.
                File apk = new File(FileUtils.getCacheDirectory(UIUtils.getContext(), true, true),
                        "update_" + info.versionCode + ".apk");
                final boolean ok = downloadApk(info.downloadUrl, apk, listener);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only a toast appears; onFinshDownload and installation happen
                        // only after a successful download.
                        if (!ok) {
                            Toast.makeText(UIUtils.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (listener != null) {
                            listener.onFinshDownload();
                        }
                        if (mAutoInstall) {
                            install(apk);
                        }
                    }
                });
            }
        });
    }

    private boolean downloadApk(String url, File target, final OnUpdateListener listener) {
        OkHttpClient client = OkHTTPHelper.getOkHttpBuilder().build();
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // contentLength() is -1 when the server sends no length, and then no progress is
            // reported.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0 && listener != null) {
                        // done is a long, so done * 100 cannot overflow for large files; for
                        // example, 2,500,000 of 5,000,000 bytes gives 50. Posting only on change
                        // caps updates at 101, one per percent.
                        final int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            // A partial file left by an I/O error is deleted; the early return for an unsuccessful
            // response has not created a file yet.
            target.delete();
            return false;
        } finally {
            // Closing the response releases the connection on every path, including the early
            // return.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 打开系统安装界面；Android 7.0 起通过 FileProvider（authority 为 包名.fileprovider）提供文件
     */
    private void install(File apk) {
        Context context = UIUtils.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
