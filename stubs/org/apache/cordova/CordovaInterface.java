// Stand-in for the app's Apache Cordova fork: what a plugin gets from its host activity.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    Context getContext();

    /** Runs plugin work off the main thread. */
    ExecutorService getThreadPool();

    /** Starts an activity whose result goes to the plugin's onActivityResult. */
    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
