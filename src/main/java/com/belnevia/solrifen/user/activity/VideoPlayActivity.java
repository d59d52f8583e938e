/*
 * Builds a WebView in code, places it in the fl_content frame under the title bar, loads the
 * "video_url" extra into it once in onCreate, and tears it down in onDestroy. JavaScript and DOM
 * storage are switched on for the player page, and the plain WebViewClient keeps any link the page
 * follows inside this view rather than handing it to an outside browser.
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
 * Plays a news video (extra "video_url"): a page address is opened as it is, anything else is the
 * player markup shared by the video site and is shown as a page.
 */
public class VideoPlayActivity extends MvpActivity {

    public static final String VIDEO_URL = "video_url";

    private WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("视频");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        ((FrameLayout) findViewById(R.id.fl_content)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        // With no extra the view stays blank while the activity still opens with its title.
        if (videoUrl == null) {
            return;
        }
        // Any value starting with "http", "https" included, is treated as an address; a value such
        // as "<iframe ...>" is not, and goes to the else branch as markup.
        if (videoUrl.startsWith("http")) {
            webView.loadUrl(videoUrl);
        } else {
            // The markup is rendered as UTF-8 HTML with a null base URL, so a relative address
            // inside it has no site to resolve against.
            webView.loadDataWithBaseURL(null, videoUrl, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView was added by code, so it is destroyed here before super.onDestroy, and
            // the field is cleared so it is not touched again.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
