// Stand-in for the app's Apache Cordova fork: asks for Android permissions on a plugin's behalf; the answer comes
// to the plugin's onRequestPermissionResult.
package org.apache.cordova;

public class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        plugin.cordova.requestPermissions(plugin, requestCode, permissions);
    }

    public static boolean hasPermission(CordovaPlugin plugin, String permission) {
        return plugin.cordova.hasPermission(permission);
    }
}
