// Stand-in for the app's Apache Cordova fork: CordovaInterface over an activity. The activity forwards its
// onActivityResult and onRequestPermissionsResult here so the waiting plugin gets them.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import org.json.JSONException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    private final Activity activity;
    private final SparseArray<CordovaPlugin> permissionRequests = new SparseArray<>();
    /**
     * No method here ever sets this field, so onActivityResult always returns false. Cordova's
     * interface sets the waiting plugin through startActivityForResult or
     * setActivityResultCallback, and this stub has neither.
     */
    private CordovaPlugin activityResultCallback;
    private int nextPermissionRequest = 0x3000;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /** True when a plugin was waiting for this result (it has now got it). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin plugin = activityResultCallback;
        if (plugin == null) return false;
        activityResultCallback = null;
        plugin.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        int code = nextPermissionRequest++;
        permissionRequests.put(code, plugin);
        pluginCodes.put(code, requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, code);
        } else {
            int[] granted = new int[permissions.length];
            onRequestPermissionResult(code, permissions, granted);
        }
    }

    private final SparseArray<Integer> pluginCodes = new SparseArray<>();

    /** True when the request was a plugin's (it has now got the answer). */
    public boolean onRequestPermissionResult(int code, String[] permissions, int[] grantResults) {
        CordovaPlugin plugin = permissionRequests.get(code);
        if (plugin == null) return false;
        permissionRequests.remove(code);
        Integer requestCode = pluginCodes.get(code);
        pluginCodes.remove(code);
        try {
            plugin.onRequestPermissionResult(requestCode == null ? code : requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.e("CordovaInterfaceImpl", "permission result failed", e);
        }
        return true;
    }

    @Override
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
