package unnamed;

import android.app.Activity;

import com.module.basis.ui.message.MessageManager;

/**
 * Shows and closes the app's progress dialog (MessageManager) as a loading indicator over the
 * given activity. showLoading/dismissLoading are the same calls as show/dismiss.
 */
public class LoadingDialogHelper {

    private static final String LOADING = "加载中...";

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MessageManager.showProgressDialog(activity, LOADING, false, null);
    }

    public static void dismiss() {
        MessageManager.closeProgressDialog();
    }

    public static void showLoading(Activity activity) {
        show(activity);
    }

    public static void dismissLoading() {
        dismiss();
    }
}
