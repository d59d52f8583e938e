package unnamed;

import android.app.Activity;

/** Ties helpers to the screen that made it. */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
