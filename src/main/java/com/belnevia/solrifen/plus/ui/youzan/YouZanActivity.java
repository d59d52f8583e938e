/*
 * Hosts WebViewFragment in a container below a TitleBar and copies each page title into the bar.
 * The fragment already held by the fragment manager is reused, e.g. after recreation; otherwise a
 * new one is made from the url extra. Back presses go to the fragment first.
 */
package com.belnevia.solrifen.plus.ui.youzan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * The in-app shop (extra "url"), shown in a web page whose title becomes the screen's title. Back
 * steps back through the shop's pages before it closes the screen.
 */
public class YouZanActivity extends MvpActivity {

    public static final String URL = "url";

    private WebViewFragment webViewFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_zan);
        final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_you_zan_container);
        // A restored fragment is kept, because replacing it would start a second shop session and
        // page load.
        if (fragment instanceof WebViewFragment) {
            webViewFragment = (WebViewFragment) fragment;
        } else {
            webViewFragment = WebViewFragment.newInstance(getIntent().getStringExtra(URL));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_you_zan_container, webViewFragment).commit();
        }
        // The title listener does not survive recreation, so it is set again on every create, for
        // both the restored and the new fragment.
        webViewFragment.setOnTitleListener(new WebViewFragment.OnTitleListener() {
            @Override
            public void onTitle(String title) {
                titleBar.setTitleName(title);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity handles back as usual only when the web page has no history to step back
        // through.
        if (webViewFragment != null && webViewFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }
}
