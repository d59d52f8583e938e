// Stand-in for the app's Apache Cordova fork: the web view client of SystemWebView. A host hook may take links
// (setShouldOverrideUrlLoading); page start/finish go to the PageProgressLisenter, and a finished
// page gets the bridge script when a bridge is attached.
package org.apache.cordova.engine;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {
    private final SystemWebView owner;
    private IShouldOverrideUrlLoading shouldOverrideUrlLoading;

    public SystemWebViewClient(SystemWebView owner) {
        this.owner = owner;
    }

    public void setShouldOverrideUrlLoading(IShouldOverrideUrlLoading hook) {
        this.shouldOverrideUrlLoading = hook;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading != null && shouldOverrideUrlLoading.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (owner.getPageProgressLisenter() != null) owner.getPageProgressLisenter().startLoading(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.injectBridge();
        if (owner.getPageProgressLisenter() != null) {
            owner.getPageProgressLisenter().setJavascriptMonitor(view);
            owner.getPageProgressLisenter().endLoading();
        }
    }
}
