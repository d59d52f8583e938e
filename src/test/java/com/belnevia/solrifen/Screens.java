package com.belnevia.solrifen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.belnevia.solrifen.campus.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a clean start (no saved login or school, no cookies), launching
 * the screens the app opens and following the Intents it starts, and closing them all at the end
 * (the app keeps its live screens in statics that outlive one test).
 */
public final class Screens {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    public final Application app;

    public Screens() {
        app = RuntimeEnvironment.getApplication();
        AppWorld.grantStorage(app);
        app.getSharedPreferences("preference_configs", Context.MODE_PRIVATE).edit().clear().commit();
        CookieManager.getInstance().removeAllCookie();
        ShadowToast.reset();
    }

    /** Launches the activity the Intent names and lets it settle. */
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            AppWorld.settle();
            @SuppressWarnings("unchecked")
            T activity = (T) c.get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next Intent the app started, from this activity or the application; null if none. */
    public Intent next(Activity from) {
        Intent next = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Launches what the activity started next; fails when it started nothing. */
    public <T extends Activity> T follow(Activity from) {
        Intent next = awaitNext(from);
        if (next == null) {
            throw new AssertionError("nothing started after " + from.getClass().getSimpleName());
        }
        return launch(next);
    }

    /** The login page, as the app opens it from the Welcome screen for someone not logged in. */
    public Activity loginPage() {
        return follow(launch(new Intent(app, WelcomeActivity.class)));
    }

    /** Types into a text field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a view of the screen and lets the app answer. */
    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppWorld.settle();
    }

    /** Taps the main screen's tab at this index (5: the me page). */
    public static void tapTab(Activity home, int index) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(index)).getChildAt(0).performClick();
        AppWorld.settle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Lets the app work until the condition holds (answers from the server stand-in come on other
     * threads); false when it still does not after about ten seconds.
     */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            AppWorld.settle();
        }
        return false;
    }

    /** Like next(), waiting for the app to start something. */
    public Intent awaitNext(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = next(from)) != null);
        return next[0];
    }

    /** Taps a view and waits for the toast the app answers with. */
    public static String tapForToast(Activity screen, int id) {
        ShadowToast.reset();
        tap(screen, id);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the row or button of a dialog that shows the text, and lets the app answer. */
    public static void tapText(android.app.Dialog dialog, String text) {
        if (!tapText(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        AppWorld.settle();
    }

    /** Taps the first view under v that shows the text; false when there is none. */
    public static boolean tapText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Closes every screen launched here. */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
        AppWorld.settle();
    }
}
