package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts an activity for a result, with launch options where the platform takes them. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        if (options != null) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
