package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog with an optional title, a message and up to two buttons, set up with chained
 * calls. The left button slot is the negative one and the right slot the positive one, so
 * setLeftButton/setNegativeButton and setRightButton/setPositiveButton fill the same slots. Any
 * button click closes the dialog and then runs its listener (which may be null).
 */
public class ConfirmDialog {

    private final AlertDialog dialog;

    public ConfirmDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    /**
     * Starts the chained setup. builder(), build(), initView() and setup() are the same call.
     */
    public ConfirmDialog init() {
        return this;
    }

    public ConfirmDialog builder() {
        return init();
    }

    public ConfirmDialog build() {
        return init();
    }

    public ConfirmDialog initView() {
        return init();
    }

    public ConfirmDialog setup() {
        return init();
    }

    public ConfirmDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    /**
     * setMessage() and setContent() are the same call.
     */
    public ConfirmDialog setMsg(String msg) {
        dialog.setMessage(msg);
        return this;
    }

    public ConfirmDialog setMessage(String msg) {
        return setMsg(msg);
    }

    public ConfirmDialog setContent(String msg) {
        return setMsg(msg);
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public ConfirmDialog setLeftButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public ConfirmDialog setRightButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ConfirmDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private ConfirmDialog setButton(final int which, String text, final View.OnClickListener listener) {
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int button) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
        return this;
    }
}
