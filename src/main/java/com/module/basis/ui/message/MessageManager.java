/*
 * Shows progress dialogs, alert dialogs and toasts on the foreground page from any thread, because
 * every public call wraps its UI work in UIUtils.runInMainThread. Two static slots hold the one
 * progress dialog and the one alert dialog allowed at a time. Each show dismisses the dialog in
 * its slot before creating a new one, and closeProgressDialog and closeCurrentDialog empty the
 * slots. Dialogs need a live, non-finishing Activity, while toasts use UIUtils.getContext().
 */
package com.module.basis.ui.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;

/**
 * 在前台页面上显示进度框、提示框和提示消息。可在任意线程调用，界面操作都切到主线程执行
 */
public class MessageManager {

    /**
     * 提示消息的类型
     */
    public enum SingleMessageType {
        SUCCESS, WARNING
    }

    /**
     * Toast offers only short and long durations, so showTime just picks one: 3000 is above this
     * threshold and gives LENGTH_LONG, while 2000 or 1500 give LENGTH_SHORT.
     */
    private static final int DEFAULT_MESSAGE_TIME = 2000;

    /**
     * Read and written only inside main-thread runnables, so the slots need no locking; each keeps
     * its dialog, and through it the Activity, until the dialog is replaced or closed.
     */
    private static ProgressDialog sProgressDialog;
    private static Dialog sCurrentDialog;

    private MessageManager() {
    }

    public static void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    public static void showProgressDialog(String message, boolean lockScreen) {
        // The foreground Activity is looked up on the calling thread at call time, not when the
        // posted runnable runs.
        showProgressDialog(BaseActivity.getForegroundActivity(), message, lockScreen, null);
    }

    /**
     * 显示进度框（同一时间只有一个）。lockScreen 为 true 时不能取消；否则可按返回键取消，
     * 取消时执行 onCancel
     */
    public static void showProgressDialog(final Activity activity, final String message,
                                          final boolean lockScreen, final MyRunnable onCancel) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The old progress dialog is closed even when the new one cannot be shown because
                // the Activity is gone.
                dismiss(sProgressDialog);
                sProgressDialog = null;
                if (!isAlive(activity)) {
                    return;
                }
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage(message);
                dialog.setIndeterminate(true);
                // With lockScreen false the back key cancels the dialog, but a touch outside never
                // does.
                dialog.setCancelable(!lockScreen);
                dialog.setCanceledOnTouchOutside(false);
                // Only a cancel by the user triggers onCancel; closing through closeProgressDialog
                // or closeCurrentDialog dismisses the dialog without calling it.
                if (onCancel != null) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            onCancel.run();
                        }
                    });
                }
                sProgressDialog = dialog;
                dialog.show();
            }
        });
    }

    public static void closeProgressDialog() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                dismiss(sProgressDialog);
                sProgressDialog = null;
            }
        });
    }

    /**
     * 关闭当前显示的进度框和提示框
     */
    public static void closeCurrentDialog() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                dismiss(sProgressDialog);
                sProgressDialog = null;
                dismiss(sCurrentDialog);
                sCurrentDialog = null;
            }
        });
    }

    public static void showMessage(String message, SingleMessageType type) {
        showMessage(message, type, DEFAULT_MESSAGE_TIME);
    }

    /**
     * 显示一条提示消息；showTime 超过 2 秒时显示较长时间。type 只区分调用方的意图，显示方式相同
     */
    public static void showMessage(final String message, final SingleMessageType type, final int showTime) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UIUtils.getContext(), message,
                        showTime > DEFAULT_MESSAGE_TIME ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 只有确定按钮的提示框
     */
    public static void showDialog(int iconResId, String title, String message, MyRunnable okAction) {
        showDialog(iconResId, title, message, true, okAction, null, false, null, null, false);
    }

    /**
     * 在前台页面显示提示框（同一时间只有一个）。iconResId 为 0 时不显示图标；按钮文字为空时用
     * "确定"/"取消"；lock 为 true 时只能通过按钮关闭
     */
    public static void showDialog(final int iconResId, final String title, final String message,
                                  final boolean enableOk, final MyRunnable okAction, final String okText,
                                  final boolean enableCancel, final MyRunnable cancelAction,
                                  final String cancelText, final boolean lock) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the progress path, the foreground Activity is resolved on the main thread
                // when the runnable runs.
                Activity activity = BaseActivity.getForegroundActivity();
                if (!isAlive(activity)) {
                    return;
                }
                // Here the previous alert is dismissed only after the new one is known to be
                // showable, so a dead Activity leaves the old alert in place.
                dismiss(sCurrentDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (iconResId != 0) {
                    builder.setIcon(iconResId);
                }
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                if (enableOk) {
                    builder.setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // AlertDialog closes itself after a button click, so only the
                                    // slot needs clearing before the action runs. A back-key or
                                    // outside dismissal leaves the slot set, and the next dismiss
                                    // skips it because isShowing() is false.
                                    sCurrentDialog = null;
                                    if (okAction != null) {
                                        okAction.run();
                                    }
                                }
                            });
                }
                if (enableCancel) {
                    builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sCurrentDialog = null;
                                    if (cancelAction != null) {
                                        cancelAction.run();
                                    }
                                }
                            });
                }
                // When lock is true, the back key and outside touches are blocked; if both buttons
                // are also disabled, only closeCurrentDialog can remove the dialog.
                builder.setCancelable(!lock);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(!lock);
                sCurrentDialog = dialog;
                dialog.show();
            }
        });
    }

    private static boolean isAlive(Activity activity) {
        // Showing a window on a finishing Activity can fail, so both dialog paths check this
        // first.
        return activity != null && !activity.isFinishing();
    }

    private static void dismiss(Dialog dialog) {
        // Skips null and already-hidden dialogs, and swallows dismissal errors from a detached
        // window so callers can close freely.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of a finished page is already gone
            }
        }
    }
}
