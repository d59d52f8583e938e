package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belnevia.solrifen.campus.manager.SystemManager;

/**
 * Last step of the app start: counts the user's time online. While any screen of the app is
 * started and a user is logged in, the online-time timer (OnlineTimeTask) runs; it stops when the
 * app goes to the background.
 */
public class PostStartupHelper {

    private static final OnlineTimeTask onlineTimeTask = new OnlineTimeTask();
    private static int startedActivities;
    private static boolean onlineRewardScheduled;

    private static void scheduleIfLoggedIn() {
        if (!onlineRewardScheduled && SystemManager.getInstance().isLogin()) {
            onlineRewardScheduled = true;
            onlineTimeTask.scheduleOnlineReward();
        }
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                scheduleIfLoggedIn();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities <= 0) {
                    startedActivities = 0;
                    onlineRewardScheduled = false;
                    onlineTimeTask.cancelOnlineReward();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                scheduleIfLoggedIn();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
