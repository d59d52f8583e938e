package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short toasts for plain, success, warning and error messages. The View forms show the toast with
 * the context of the given view (for example a page's root layout). Nothing shows when the context
 * or the message is missing.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        showText(context, msg);
    }

    public static void showToast(Context context, String msg) {
        showText(context, msg);
    }

    public static void showToast(View view, String msg) {
        showText(contextOf(view), msg);
    }

    public static void success(Context context, String msg) {
        showText(context, msg);
    }

    public static void warn(Context context, String msg) {
        showText(context, msg);
    }

    public static void showSuccess(Context context, String msg) {
        showText(context, msg);
    }

    public static void showSuccess(View view, String msg) {
        showText(contextOf(view), msg);
    }

    public static void showSuccessToast(Context context, String msg) {
        showText(context, msg);
    }

    public static void showSuccessBubble(View view, String msg) {
        showText(contextOf(view), msg);
    }

    public static void showWarn(Context context, String msg) {
        showText(context, msg);
    }

    public static void showWarn(View view, String msg) {
        showText(contextOf(view), msg);
    }

    public static void showError(View view, String msg) {
        showText(contextOf(view), msg);
    }

    public static void showErrorBubble(View view, String msg) {
        showText(contextOf(view), msg);
    }

    private static Context contextOf(View view) {
        return view == null ? null : view.getContext();
    }

    private static void showText(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
