/*
 * Plays a live broadcast page from the "live_url" extra in a web view built in code, and takes the
 * page's title as the screen's title. Back steps through the web history before leaving, and the
 * web view is destroyed along with the activity.
 */
package com.belnevia.solrifen.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * A live broadcast page (extra "live_url"), played in a web view; its title becomes the screen's.
 */
public class MuduVideoActivity extends MvpActivity {

    public static final String LIVE_URL = "live_url";

    private WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mudu_video);
        final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleName("直播");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the stream start playing without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain client keeps link navigation inside this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitleName(title);
            }
        });
        ((FrameLayout) findViewById(R.id.fl_content)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String liveUrl = getIntent().getStringExtra(LIVE_URL);
        // Without a URL, the screen stays blank under the default title.
        if (liveUrl != null) {
            webView.loadUrl(liveUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null once onDestroy has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so that onBackPressed no longer touches the destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
