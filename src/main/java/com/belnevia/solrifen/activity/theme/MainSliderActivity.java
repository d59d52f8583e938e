/*
 * Builds the four bottom tabs from the four title fields, each a TabFragment showing its title,
 * then selects the tab currentTab names and keeps currentTab in step as the user switches. Each
 * title is both the tab's tag and its indicator text, so currentTab holds a title. setupViews
 * needs tabHost and the four titles set before it runs.
 */
package com.belnevia.solrifen.activity.theme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication;
import com.belnevia.solrifen.bean.Updater;
import com.belnevia.solrifen.bean.Visitor;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import unnamed.ActivityHelper;

/**
 * The older generation's main screen: a bottom tab host with the main, message, find and me tabs.
 * Opened through MainSliderActivity_ (extras "login" and "currentTab", the title of the tab to
 * show); the tab shown is kept across recreation.
 */
public class MainSliderActivity extends FragmentActivity {
    ActivityHelper activityHelper;
    String mainTabTitle;
    String messageTabTitle;
    String findTabTitle;
    String meTabTitle;
    LauncherApplication application;
    LauncherHandler launcherHandler;
    Visitor visitor;
    Updater updater;
    boolean login;
    String currentTab;
    FragmentTabHost tabHost;

    void setupViews() {
        // setup must come before addTab; R.id.realtabcontent is the container the tab fragments
        // are placed in.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The array order is the tab order: main, message, find, me.
        for (String title : new String[]{mainTabTitle, messageTabTitle, findTabTitle, meTabTitle}) {
            Bundle args = new Bundle();
            args.putString(TabFragment.ARG_TITLE, title);
            tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title), TabFragment.class, args);
        }
        // With null, the first tab added stays current.
        if (currentTab != null) {
            tabHost.setCurrentTabByTag(currentTab);
        }
        // Read back so currentTab names the tab actually shown, even when the requested title
        // matched no tag.
        currentTab = tabHost.getCurrentTabTag();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Kept in step with every switch so the tab shown can be restored on recreation.
                currentTab = tabId;
            }
        });
    }

    /** One tab's page: shows the tab's title. */
    public static class TabFragment extends Fragment {
        static final String ARG_TITLE = "title";

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            // Without arguments the page shows no text.
            text.setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
            return text;
        }
    }
}
