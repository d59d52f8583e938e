// Stand-in for the app's Apache Cordova fork (non-stock): lets the host take a link instead of the web view.
package org.apache.cordova.engine;

public interface IShouldOverrideUrlLoading {
    /** True when the host took the url (the web view does not load it). */
    boolean shouldOverrideUrlLoading(String url);
}
