/*
 * Subclass that fills SettingsActivity's dependencies and binds its views. injectDependencies runs
 * before the parent onCreate and sets the main tab name from resources, the application instance
 * and the visitor helper. Each setContentView then notifies onViewChanged. It looks up the logout
 * button and cache row, attaches click handlers to the language, message, cache, logout and care
 * rows, and shows the cache size. IntentBuilder starts this screen from a fragment.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.activity.v5.view.SettingView;
import com.belnevia.solrifen.application.LauncherApplication_;
import com.belnevia.solrifen.bean.Visitor_;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injectable;
import unnamed.IntentBuilderBase;
import unnamed.ViewFinder;

public final class SettingsActivity_
    extends SettingsActivity
    implements ViewFinder, Injectable
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier during injection and the parent onCreate routes the listener
        // registration to this instance; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_settings);
    }

    private void injectDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here so mainTabName is set before any click can reach logout.
        mainTabName = getResources().getString(R.string.tab_new_main);
        application = LauncherApplication_.getInstance();
        visitor = Visitor_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Builder for starting this activity from a fragment; the fragment must be non-null because
     * the builder's constructor calls getActivity on it.
     */
    public static SettingsActivity_.IntentBuilder createIntentBuilder(Fragment fragment) {
        return new SettingsActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        logoutButton = ((Button) viewFinder.findViewById(R.id.user_setting_logout));
        cacheView = ((SettingView) viewFinder.findViewById(R.id.cache_container));
        View view = viewFinder.findViewById(R.id.languase_container);
        // Rows missing from the layout are skipped, so the remaining rows still get their
        // handlers.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openLanguageSettings();
                }
            });
        }
        view = viewFinder.findViewById(R.id.message_container);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openMessageSettings();
                }
            });
        }
        view = cacheView;
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clearCache();
                }
            });
        }
        view = logoutButton;
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    confirmLogout();
                }
            });
        }
        view = viewFinder.findViewById(R.id.care_container);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openCareSettings();
                }
            });
        }
        // Runs after cacheView is bound, so the size is measured again each time content is set.
        showCacheSize();
    }

    public static class IntentBuilder
        extends IntentBuilderBase<SettingsActivity_.IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context held by the base builder, while the
            // fragment itself is kept for startForResult.
            super(fragment.getActivity(), SettingsActivity_.class);
            this.fragment = fragment;
        }

        /**
         * With a fragment, the result goes back to the fragment's onActivityResult. Otherwise an
         * Activity context starts it for a result using the builder's inherited options, and any
         * other context starts it with no result.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

}
