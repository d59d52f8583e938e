// Stand-in for the app's Apache Cordova fork (non-stock): told how a page load goes.
package org.apache.cordova.config;

import android.webkit.WebView;

public interface PageProgressLisenter {
    void startLoading(WebView webView);

    void progress(int progress);

    void endLoading();

    /** A page has loaded; the host may add its script hooks to it. */
    void setJavascriptMonitor(WebView webView);
}
