package com.belnevia.solrifen.application;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.belnevia.solrifen.activity.theme.MainSliderActivity_;
import com.belnevia.solrifen.campus.manager.SystemManager;

/**
 * The application as the older screens see it: the app's context (it wraps the running
 * application) with signing out and the switch to a tab of the main screen. Reached through
 * LauncherApplication_.getInstance().
 */
public class LauncherApplication extends ContextWrapper {

    protected LauncherApplication(Context base) {
        super(base);
    }

    /**
     * Opens the main screen on the tab titled tabTitle, above anything else opened from it;
     * login says whether the screen is shown for a fresh sign-in.
     */
    public static void switchToTab(Context context, String tabTitle, boolean login) {
        MainSliderActivity_.createIntentBuilder(context)
                .setCurrentTab(tabTitle)
                .setLogin(login)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }

    /** Signs the user out: the user's data is cleared and the login page opens. */
    public void logout() {
        SystemManager.getInstance().logout();
    }
}
