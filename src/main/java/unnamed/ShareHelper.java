package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.belnevia.solrifen.plus.utils.ShareUtils;

/**
 * Shares a page from one screen through the app's share dialog. Made in the screen's onCreate and
 * released in its onDestroy.
 */
public class ShareHelper {
    private Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the share dialog for the page at url; does nothing once released. */
    public void share(String title, String description, String imageUrl, String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ShareUtils.shareWithListener(activity, title, url, description == null ? "" : description,
                imageUrl, url, null);
    }

    /** The share dialog reports back through its listener, so a result needs no handling here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        activity = null;
    }
}
