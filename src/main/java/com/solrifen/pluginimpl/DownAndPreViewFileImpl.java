/*
 * Opens a local file in an external viewer, downloading it first when savePath does not yet exist.
 * The constructor does all the work: a file already present goes straight to openFile. Otherwise a
 * loading dialog is shown and the download runs through ModuleCommImpl; its success callback opens
 * the result, while its failure runnable dismisses the dialog and shows a toast. openFile resolves
 * a MIME type, starts an ACTION_VIEW intent and dismisses the loading dialog in every outcome.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;

import java.io.File;

import unnamed.LoadingDialogHelper;
import unnamed.MimeTypeUtils;

public class DownAndPreViewFileImpl {

    private Activity activity;

    public DownAndPreViewFileImpl(String downUrl, String savePath, final String fileType, final Activity activity) {
        this.activity = activity;
        File files = new File(savePath);

        // An existing file at savePath is reused without checking its contents or age.
        if (files.exists()) {
            openFile(fileType, savePath);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogHelper.showLoading(activity);
                }
            });
            ModuleCommImpl.getInstance().download(downUrl, savePath, new DownloadSuccess() {
                @Override
                public void success(final String filePath, final String fileSuffix) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty fileType from the caller wins over the suffix reported
                            // by the download.
                            if (!TextUtils.isEmpty(fileType)) {
                                openFile(fileType, filePath);
                            } else {
                                openFile(fileSuffix, filePath);
                            }
                        }
                    });
                }
            }, new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogHelper.dismissLoading();
                            Toast.makeText(activity, "下载失败，请检查文件是否存在！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
    /**
     * 打开后缀名为 type 的文件
     */
    private void openFile(final String type, final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                String fileMimeType = MimeTypeUtils.getMimeType(file, type);
                if (fileMimeType == null) {
                    Toast.makeText(activity, "未知文件类型，请选择打开程序", Toast.LENGTH_SHORT).show();
                    // With an unknown type, the intent still goes out with the wildcard type
                    // rather than being dropped.
                    fileMimeType = "*/*";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), fileMimeType);
                // A failure to start, such as no app handling the type, becomes a toast instead of
                // a crash.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "请先安装打开该文件的工具", Toast.LENGTH_SHORT).show();
                } finally {
                    // Dismissed here on every path, including the one that never showed the
                    // dialog.
                    LoadingDialogHelper.dismissLoading();
                }
            }
        });
    }
}
