/*
 * Swaps in this activity's own OnViewChangedNotifier while the parent's onCreate runs and
 * registers the activity with it, then puts the previous notifier back. Each setContentView
 * overload notifies that notifier once the views exist, which calls onViewChanged. intent returns
 * a builder aimed at this subclass, and its startForResult asks for a result only from an Activity
 * context.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.njxzxy.R;
import com.belnevia.widget.views.SwitchButton;

import android.support.v4.app.ActivityCompat;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

/**
 * Subclass that sets the layout of SettingsCareActivity, finds its switch and loads the
 * attributes once the views are in place; start it through intent.
 */
public final class SettingsCareActivity_ extends SettingsCareActivity implements ViewFinder, Injectable {
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one, so the registration
        // below lands on it, and returns the earlier one for restoring after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is back in place; onViewChanged is still reached
        // because the override below notifies this activity's own notifier directly.
        setContentView(R.layout.activity_settings_care);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super has set the views means findViewById in onViewChanged can
        // find the switch; each later content change repeats the lookup and loadAttributes.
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

    public static SettingsCareIntentBuilder intent(Context context) {
        return new SettingsCareIntentBuilder(context);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        nightPushSwitch = (SwitchButton) viewFinder.findViewById(R.id.night_push_switch);
        // The switch must be found before the attributes load, since loading fills it.
        loadAttributes();
    }

    public static class SettingsCareIntentBuilder extends IntentBuilderBase<SettingsCareIntentBuilder> {
        public SettingsCareIntentBuilder(Context context) {
            super(context, SettingsCareActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                // The builder's options go with the start; from a context that is not an Activity
                // the screen starts plainly and requestCode is not used.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
