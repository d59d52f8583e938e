/*
 * Sets up the main tabbed screen around MainSliderActivity: onCreate makes this activity's own
 * OnViewChangedNotifier current, fills the tab titles, shared singletons, intent extras and saved
 * tab, runs super.onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView override notifies that notifier, which calls onViewChanged to look up the bottom
 * FragmentTabHost and run setupViews. The "login" and "currentTab" extras are read at creation and
 * again on setIntent, and currentTab is saved across recreation. MainSliderBuilder builds intents
 * that carry the same two extras.
 */
package com.belnevia.solrifen.activity.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication_;
import com.belnevia.solrifen.bean.Updater_;
import com.belnevia.solrifen.bean.Visitor_;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.ActivityHelper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.IntentBuilderBase;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MainSliderActivity_ extends MainSliderActivity
        implements ViewFinder, Injectable {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own OnViewChangedNotifier is made current while init_ and super.onCreate run.
        // The one returned here is put back afterwards, so registrations during creation land in
        // this helper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous OnViewChangedNotifier has been restored. The
        // setContentView override then notifies the helper.
        setContentView(R.layout.activity_main_theme_red);
    }

    private void init_(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        // Registers on whichever notifier is current, which here is this activity's own, so
        // notifyViewChanged in the setContentView overrides reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getResources();
        // The tab titles and singletons are filled before super.onCreate and before any layout
        // exists, so they are ready when setupViews runs from onViewChanged.
        findTabTitle = resources_.getString(R.string.tab_new_find);
        meTabTitle = resources_.getString(R.string.tab_new_me);
        mainTabTitle = resources_.getString(R.string.tab_new_main);
        messageTabTitle = resources_.getString(R.string.tab_new_message);
        application = LauncherApplication_.getInstance();
        launcherHandler = LauncherHandler_.getInstance_(this);
        visitor = Visitor_.getInstance_(this);
        updater = Updater_.getInstance_(this);
        loadIntentExtras();
        // Runs after loadIntentExtras, so on recreation the saved currentTab replaces the one from
        // the intent.
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static MainSliderBuilder createIntentBuilder(Context context) {
        return new MainSliderBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 (ECLAIR) is the first, non-repeated back key-down sent to
        // onBackPressed; the event still goes on to super.onKeyDown in every case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        // tabHost is looked up before setupViews, which runs right after and can use it. Each
        // setContentView call repeats this lookup and setup.
        tabHost = ((FragmentTabHost) viewFinder.findViewById(R.id.navigation_bottom));
        setupViews();
    }

    private void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing key leaves login and currentTab at their current
        // values.
        if (extras != null) {
            if (extras.containsKey("login")) {
                login = (extras.getBoolean("login"));
            }
            if (extras.containsKey("currentTab")) {
                currentTab = (extras.getString("currentTab"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Rereads the extras so a newly set intent updates login and currentTab.
        loadIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; restoreState then reads that null back on recreation.
        outState.putString("currentTab", currentTab);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getString("currentTab");
        }
    }

    public static class MainSliderBuilder
            extends IntentBuilderBase<MainSliderBuilder> {

        private Fragment fragmentHost;

        public MainSliderBuilder(Context context) {
            super(context, MainSliderActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Starts through the fragment when one is set, else through an Activity context with
            // the request code and options; from any other context the activity is started without
            // a request code, so no result comes back.
            if (fragmentHost != null) {
                fragmentHost.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent);
            }
        }

        public MainSliderBuilder setLogin(boolean login) {
            // The key matches the one loadIntentExtras reads.
            return super.putBoolean("login", login);
        }

        public MainSliderBuilder setCurrentTab(String currentTab) {
            return super.putString("currentTab", currentTab);
        }
    }
}
