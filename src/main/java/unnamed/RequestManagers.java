package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Static lookups that cast whatever RequestManagerProvider returns to AppRequestManager. A
 * provider result of any other type makes these methods throw ClassCastException.
 */
public final class RequestManagers {

    /**
     * Returns the {@link AppRequestManager} for the given context.
     *
     * @param context The context to use.
     * @return {@link AppRequestManager} 实例
     */
    public static AppRequestManager getContextManager(Context context) {
        // Each overload delegates to the provider method matching its argument type.
        return (AppRequestManager) RequestManagerProvider.fromContext(context);
    }

    /**
     * Returns the {@link AppRequestManager} for the given activity.
     *
     * @param activity The activity to use.
     * @return {@link AppRequestManager} 实例
     */
    public static AppRequestManager getActivityManager(Activity activity) {
        return (AppRequestManager) RequestManagerProvider.fromActivity(activity);
    }

    /**
     * Returns the {@link AppRequestManager} for the given fragment activity.
     *
     * @param activity The activity to use.
     * @return {@link AppRequestManager} 实例
     */
    public static AppRequestManager getFragmentActivityManager(FragmentActivity activity) {
        return (AppRequestManager) RequestManagerProvider.fromFragmentActivity(activity);
    }

    /**
     * Returns the {@link AppRequestManager} for the given fragment.
     *
     * @param fragment The fragment to use.
     * @return {@link AppRequestManager} 实例
     */
    public static AppRequestManager getFragmentManager(Fragment fragment) {
        return (AppRequestManager) RequestManagerProvider.fromFragment(fragment);
    }
}
