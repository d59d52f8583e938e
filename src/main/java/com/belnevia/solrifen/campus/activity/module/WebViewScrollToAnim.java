package com.belnevia.solrifen.campus.activity.module;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

/**
 * Gives a title bar a shadow once the web page under it is scrolled, and takes it away again at
 * the top of the page. The web view is asked for on each scroll, since it may be created after
 * the title bar.
 */
public class WebViewScrollToAnim {

    private static final float SCROLLED_ELEVATION_DP = 4f;

    private final View titleBar;
    private final IGetWebView getWebView;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;

    public WebViewScrollToAnim(View titleBar, IGetWebView getWebView) {
        this.titleBar = titleBar;
        this.getWebView = getWebView;
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                update();
            }
        };
        titleBar.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void update() {
        WebView webView = getWebView.getWebView();
        if (webView == null) {
            return;
        }
        float density = titleBar.getResources().getDisplayMetrics().density;
        float elevation = webView.getScrollY() > 0 ? SCROLLED_ELEVATION_DP * density : 0f;
        if (ViewCompat.getElevation(titleBar) != elevation) {
            ViewCompat.setElevation(titleBar, elevation);
        }
    }
}
