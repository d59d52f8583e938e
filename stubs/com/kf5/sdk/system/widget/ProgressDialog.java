// Stand-in for the KF5 customer-service SDK's ProgressDialog: a small dialog with a spinner and a
// line of text; tells its listener when it is dismissed.
package com.kf5.sdk.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog {
    public interface DialogDismissListener {
        void onDismiss();
    }

    private final Dialog dialog;
    private final TextView content;
    private DialogDismissListener listener;

    public ProgressDialog(Context context) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        content = new TextView(context);
        content.setText("加载中...");
        content.setPadding(pad, 0, 0, 0);
        root.addView(content);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onDismiss();
            }
        });
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
