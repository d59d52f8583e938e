// Stand-in for the app's Apache Cordova fork: CordovaWebView over a SystemWebView. It attaches
// the bridge: a page's cordova.exec reaches PluginManager.exec (on the bridge thread, as in
// Cordova), and plugin results are sent back to the page's callbacks on the main thread.
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

public class CordovaWebViewImpl implements CordovaWebView {
    private final SystemWebView view;
    private final CordovaInterface cordova;
    private final PluginManager pluginManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Object holder;

    public CordovaWebViewImpl(SystemWebView view, CordovaInterface cordova) {
        this.view = view;
        this.cordova = cordova;
        this.pluginManager = new PluginManager(this, cordova);
        view.attachBridge(new NativeBridge(pluginManager));
    }

    /** The object the page calls as _cordovaNative. */
    public static class NativeBridge {
        private final PluginManager pluginManager;

        NativeBridge(PluginManager pluginManager) {
            this.pluginManager = pluginManager;
        }

        /**
         * Cordova's exposed exec also takes a bridge secret and refuses calls without the current
         * one; this one has no such argument.
         */
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String rawArgs) {
            pluginManager.exec(service, action, callbackId, rawArgs);
        }
    }

    public void loadUrl(final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) view.loadUrl(url);
        else main.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(url);
            }
        });
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        int status = result.getStatus();
        boolean ok = status == PluginResult.Status.OK.ordinal() || status == PluginResult.Status.NO_RESULT.ordinal();
        final String js = "window.cordova&&cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + ok + "," + status + "," + result.getMessage() + "," + result.getKeepCallback() + ");";
        main.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(js, null);
            }
        });
    }

    @Override
    public Object getCordovaHolder() {
        return holder;
    }

    public void setCordovaHolder(Object holder) {
        this.holder = holder;
    }

    /**
     * Cordova pauses the web view only when keepRunning is false and fires a pause event on the
     * page; here the view always pauses and no event fires.
     */
    public void handlePause(boolean keepRunning) {
        view.onPause();
        pluginManager.onPause(keepRunning);
    }

    public void handleResume(boolean keepRunning) {
        view.onResume();
        pluginManager.onResume(keepRunning);
    }

    public void handleDestroy() {
        pluginManager.onDestroy();
        view.destroy();
    }
}
