package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Static lookups of Glide's RequestManager for a context, activity or fragment (Glide.with).
 */
public final class RequestManagers {

    /**
     * Returns the {@link RequestManager} for the given context.
     *
     * @param context The context to use.
     * @return {@link RequestManager} 实例
     */
    public static RequestManager getContextManager(Context context) {
        // Each overload calls the Glide.with overload matching its argument type.
        return Glide.with(context);
    }

    /**
     * Returns the {@link RequestManager} for the given activity.
     *
     * @param activity The activity to use.
     * @return {@link RequestManager} 实例
     */
    public static RequestManager getActivityManager(Activity activity) {
        return Glide.with(activity);
    }

    /**
     * Returns the {@link RequestManager} for the given fragment activity.
     *
     * @param activity The activity to use.
     * @return {@link RequestManager} 实例
     */
    public static RequestManager getFragmentActivityManager(FragmentActivity activity) {
        return Glide.with(activity);
    }

    /**
     * Returns the {@link RequestManager} for the given fragment.
     *
     * @param fragment The fragment to use.
     * @return {@link RequestManager} 实例
     */
    public static RequestManager getFragmentManager(Fragment fragment) {
        return Glide.with(fragment);
    }
}
