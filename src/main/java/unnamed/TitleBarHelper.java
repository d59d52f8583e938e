package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnevia.widget.titlebar.TitleBar;

/**
 * Puts a title bar above a screen's layout.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /**
     * Sets the activity's content to a title bar with the layout below it, and returns the bar.
     */
    public static TitleBar createTitleBar(Activity activity, int layoutResID) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitleName(activity.getTitle());
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(activity).inflate(layoutResID, root, true);
        activity.setContentView(root);
        return titleBar;
    }
}
