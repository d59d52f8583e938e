/*
 * Shows and hides one progress dialog in response to handler messages. A message with what 1 shows
 * the dialog and what 2 dismisses it, and any other code is ignored. This lets callers toggle the
 * dialog by sending messages to the handler's thread. The dialog is built lazily, with the content
 * text if one is given, and its dismissal is forwarded to the DialogDismissListener. When
 * showDialog is false, show messages do nothing, but dismiss still runs.
 */
package com.kf5.sdk.system.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kf5.sdk.system.widget.ProgressDialog;

public class DialogHandler extends Handler {

    private Context mContext;

    private DialogDismissListener dismissListener;

    private ProgressDialog progressDialog;

    private boolean showDialog;

    private String content;

    public DialogHandler(Context context, DialogDismissListener dialogDismissListener, String content, boolean showDialog) {
        mContext = context;
        this.showDialog = showDialog;
        dismissListener = dialogDismissListener;
        this.content = content;
    }

    private void showProgressDialog() {
        if(showDialog) {
            // Reuses the existing dialog while one is held, so repeated show messages don't create
            // extra dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
                if (!TextUtils.isEmpty(content)) {
                    progressDialog.setContent(content);
                }
                progressDialog.setDialogDismissListener(new ProgressDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The listener may be null, so dismissal is only forwarded when one was
                        // given.
                        if (dismissListener != null) {
                            dismissListener.dismissDialog();
                        }
                    }
                });
            }
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next show message build a fresh dialog with its dismiss
            // listener set again.
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // show the progress dialog
            case 1:
                showProgressDialog();
                break;
            // dismiss the progress dialog
            case 2:
                dismissDialog();
                break;
        }
    }

    public interface DialogDismissListener {
        void dismissDialog();
    }
}
