// Stand-in for the app's Apache Cordova fork: the web view of a Cordova page (an
// android.webkit.WebView with JavaScript on). It keeps its own SystemWebViewClient and
// SystemWebChromeClient (getWebViewClient / getmCustomViewClient, chromeClient) and, once a
// CordovaWebViewImpl is attached, the page-side bridge: `cordova.exec(success, fail, service,
// action, args)` runs the plugin and its results come back to the callbacks.
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.config.PageProgressLisenter;

public class SystemWebView extends WebView {
    /** The page-side half of the bridge, added to each loaded page. */
    static final String BRIDGE_JS = "(function(){if(window.cordova&&window.cordova.exec)return;"
            + "var cbs={},n=1;window.cordova={callbacks:cbs,"
            + "exec:function(s,f,service,action,args){var id=service+(n++);if(s||f)cbs[id]={s:s,f:f};"
            + "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,ok,status,msg,keep){var c=cbs[id];if(c){"
            + "if(ok&&status==1){if(c.s)c.s(msg);}else if(!ok){if(c.f)c.f(msg);}"
            + "if(!keep)delete cbs[id];}}};"
            + "var e=document.createEvent('Events');e.initEvent('deviceready',false,false);document.dispatchEvent(e);})();";

    public final SystemWebChromeClient chromeClient;
    private SystemWebViewClient viewClient;
    private PageProgressLisenter pageProgressLisenter;
    private boolean bridgeAttached;

    public SystemWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        viewClient = new SystemWebViewClient(this);
        chromeClient = new SystemWebChromeClient(this);
        super.setWebViewClient(viewClient);
        super.setWebChromeClient(chromeClient);
    }

    @Override
    public SystemWebViewClient getWebViewClient() {
        return viewClient;
    }

    /** The same client as getWebViewClient (the fork's other name for it). */
    public SystemWebViewClient getmCustomViewClient() {
        return viewClient;
    }

    /** A SystemWebViewClient replaces this view's own; any other client is used as it is. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof SystemWebViewClient) viewClient = (SystemWebViewClient) client;
        super.setWebViewClient(client);
    }

    public void setPageProgressLisenter(PageProgressLisenter listener) {
        this.pageProgressLisenter = listener;
    }

    public PageProgressLisenter getPageProgressLisenter() {
        return pageProgressLisenter;
    }

    /** Adds the native half of the bridge (done by CordovaWebViewImpl). */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void attachBridge(Object nativeBridge) {
        addJavascriptInterface(nativeBridge, "_cordovaNative");
        bridgeAttached = true;
    }

    void injectBridge() {
        if (bridgeAttached) evaluateJavascript(BRIDGE_JS, null);
    }
}
