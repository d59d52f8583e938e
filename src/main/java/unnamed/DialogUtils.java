package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnevia.solrifen.plus.utils.LoginV5Helper;

/**
 * Dialog factories. The create* methods wrap a layout in a dialog window placed full screen, in
 * the centre or at the bottom. The message dialogs are plain alert dialogs. Apart from
 * showSchoolSelectDialog, every method returns the dialog without showing it; the caller shows it.
 */
public class DialogUtils {

    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * The layout fills the screen over a transparent window. Null when context is null.
     */
    public static Dialog createFullscreenDialog(Context context, int layoutId) {
        Dialog dialog = createLayoutDialog(context, layoutId);
        if (dialog != null) {
            placeWindow(dialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    /**
     * The layout keeps its own size, centred on the screen. Null when context is null.
     */
    public static Dialog createCenterDialog(Context context, int layoutId) {
        Dialog dialog = createLayoutDialog(context, layoutId);
        if (dialog != null) {
            placeWindow(dialog, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * The layout spans the screen width at the bottom. Null when context is null.
     */
    public static Dialog createBottomDialog(Context context, int layoutId) {
        Dialog dialog = createLayoutDialog(context, layoutId);
        if (dialog != null) {
            placeWindow(dialog, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Title (may be null) and message with a single OK button.
     */
    public static Dialog showMessageDialog(Context context, String title, String msg) {
        return alert(context, title, msg, OK, null, null);
    }

    /**
     * Title (may be null) and message with a single OK button that runs listener.
     */
    public static Dialog showMessageDialogWithListener(Context context, String title, String msg,
                                                       View.OnClickListener listener) {
        return alert(context, title, msg, OK, listener, null);
    }

    /**
     * Title and message with a single button labelled buttonText that runs listener.
     */
    public static Dialog showInviteDialogWithText(Context context, String title, String msg,
                                                  String buttonText, View.OnClickListener listener) {
        return alert(context, title, msg, buttonText, listener, null);
    }

    /**
     * Title and message with a single button labelled buttonText that runs listener.
     */
    public static Dialog createConfirmDialog(Context context, String title, String msg,
                                             String buttonText, View.OnClickListener listener) {
        return alert(context, title, msg, buttonText, listener, null);
    }

    /**
     * Message with a cancel button and a confirm button labelled okText that runs listener.
     */
    public static Dialog showConfirmDialog(Context context, String msg, String okText,
                                           View.OnClickListener listener) {
        return alert(context, null, msg, okText, listener, CANCEL);
    }

    /**
     * Shows the message with a cancel button and a button that opens the school selection.
     */
    public static Dialog showSchoolSelectDialog(final Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = alert(activity, null, msg, OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginV5Helper.openSchoolSelect(activity);
            }
        }, CANCEL);
        dialog.show();
        return dialog;
    }

    private static Dialog createLayoutDialog(Context context, int layoutId) {
        if (context == null) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    private static void placeWindow(Dialog dialog, int gravity, int width, int height) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(width, height);
        }
    }

    /**
     * An alert with the positive button (always) and, when cancelText is given, a negative
     * button that only closes it. A click closes the dialog, then runs listener.
     */
    private static Dialog alert(Context context, String title, String msg, String okText,
                                final View.OnClickListener listener, String cancelText) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
        if (cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        }
        return dialog;
    }
}
