// Stand-in for the app's Apache Cordova fork: the camera plugin's shared state as the fork exposes it: whether
// the page's app passed the camera authorisation check, and which app key it passed with.
package org.apache.cordova.camera;

public class CameraLauncher {
    public static boolean isAuthSucess;
    public static String appKey;

    private CameraLauncher() {
    }
}
