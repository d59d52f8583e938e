// Stand-in for the app's Apache Cordova fork: the chrome client of SystemWebView. Load progress goes to the
// PageProgressLisenter; file choosing (input type=file) goes to the hook the host sets.
package org.apache.cordova.engine;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SystemWebChromeClient extends WebChromeClient {
    private final SystemWebView owner;
    private WebChromeClient fileChooserHook;

    public SystemWebChromeClient(SystemWebView owner) {
        this.owner = owner;
    }

    public void setFileChooserHook(WebChromeClient hook) {
        this.fileChooserHook = hook;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (owner.getPageProgressLisenter() != null) owner.getPageProgressLisenter().progress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (fileChooserHook != null) return fileChooserHook.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
