/*
 * Checks runtime permissions and declares the callback interface for permission request results.
 */
package com.kf5.sdk.system.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.List;

public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        // Runtime permission checks exist only from Android M. Below it, permissions are granted
        // at install time, so every permission is reported as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false at the first permission not granted. An empty perms list returns true.
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default");
            return true;
        }
    }

    /**
     * Extends the platform result callback, so implementers handle onRequestPermissionsResult as
     * well as these two methods.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);
        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
