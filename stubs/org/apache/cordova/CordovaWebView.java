// Stand-in for the app's Apache Cordova fork: the web view side of the bridge (see CordovaWebViewImpl).
package org.apache.cordova;

import android.view.View;

public interface CordovaWebView {
    View getView();

    void loadUrl(String url);

    PluginManager getPluginManager();

    CordovaInterface getCordovaInterface();

    /** Delivers a plugin result to the page's callback. */
    void sendPluginResult(PluginResult result, String callbackId);

    /** The app object that hosts this web view (the fork's holder), as it was set. */
    Object getCordovaHolder();

    void setCordovaHolder(Object holder);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();
}
