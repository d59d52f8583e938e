// Stand-in for the app's Apache Cordova fork: what a plugin gets from its host activity.
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    /** Runs plugin work off the main thread. */
    ExecutorService getThreadPool();

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
