// Stand-in for the app's Apache Cordova fork: the web view side of the bridge (see CordovaWebViewImpl).
package org.apache.cordova;

public interface CordovaWebView {
    /** Delivers a plugin result to the page's callback. */
    void sendPluginResult(PluginResult result, String callbackId);

    /** The app object that hosts this web view (the fork's holder), as it was set. */
    Object getCordovaHolder();
}
