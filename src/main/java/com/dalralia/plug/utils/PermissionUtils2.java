/*
 * Wraps Android 6 runtime permission requests around callbacks. A request filters out permissions
 * already held, stores the callback in a SparseArray under a fresh request code and asks the
 * activity. The activity's onRequestPermissionsResult must then be passed here, which looks up and
 * removes that callback and reports one combined result. Below Android 6, or with nothing to ask,
 * callbacks run at once on the calling thread; checkStoragePermission builds on this for the two
 * external storage permissions.
 */
package com.dalralia.plug.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 处理Android6 权限申请的类
 */
public class PermissionUtils2 {
    /**
     * Next request code; it starts at 0 and is read then incremented, so requests get 0, 1, 2 and
     * so on for the life of the process.
     */
    private static int requestCode;
    public static final String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Holds callbacks until their result arrives; touched only from synchronized methods, so the
     * class lock guards it.
     */
    private static final SparseArray<PermissionCallback> pendingCallbacks= new SparseArray<PermissionCallback>();

    /**
     * 检查/请求特定权限。
     */
    public static synchronized void requestPermissions(final Activity activity, final String[] permissions, final PermissionCallback callback) {
        // 没有运行时权限的Android系统直接视为已授权
        if(!needsRuntimePermission() || isPermissionArrayEmpty(permissions)) {
            notifyResult(callback, true);
            return;
        }

        // Only permissions not yet held are requested; if all are held the callback gets true
        // without any dialog.
        final String[] deniedPermissions = filterDeniedPermissions(activity, permissions);
        if(isPermissionArrayEmpty(deniedPermissions)) {
            notifyResult(callback, true);
            return;
        }
        // Post-increment: the first request uses code 0 and leaves the counter at 1.
        int tmpCode = requestCode++;
        pendingCallbacks.put(tmpCode, callback);

        requestPermissionsIfNeeded(activity, deniedPermissions, tmpCode);
    }

    /**
     * Hands the system's answer to the callback kept under its request code; the activity the
     * request was made from passes its onRequestPermissionsResult on here.
     */
    public static synchronized void onRequestPermissionsResult(int code, int[] grantResults) {
        // A null or empty result array counts as denied; otherwise every entry must equal
        // PERMISSION_GRANTED (0), so {0, -1} gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int result : grantResults == null ? new int[0] : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionCallback callback = pendingCallbacks.get(code);
        // Removed so a callback runs at most once; a repeated or unknown code finds null and
        // notifies nothing.
        pendingCallbacks.remove(code);
        notifyResult(callback, granted);
    }

    private static void notifyResult(PermissionCallback callback, boolean result) {
        if(callback != null) {
            callback.onResult(result);
        }
    }

    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true when the permissions are already held, after running onGranted synchronously;
     * returns false when a request was made, and one of the runnables runs later from
     * onRequestPermissionsResult.
     */
    public static boolean checkStoragePermission(Activity activity, final Runnable onGranted, final Runnable onDenied) {
        // 检查读写外部存储的权限
        String[] deniedPermissions = filterDeniedPermissions(activity, storagePermissions);
        if(isPermissionArrayEmpty(deniedPermissions)) {
            if(onGranted != null) {
                onGranted.run();
            }
            return true;
        }

        requestPermissions(activity, deniedPermissions, new PermissionCallback() {
            @Override
            public void onResult(boolean permissionGranted) {
                if (permissionGranted) {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                } else {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                }
            }
        });
        return false;
    }

    /**
     * Treats a null or empty permission name, and every permission below Android 6, as granted
     * without asking the activity.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        //适配Android6以下的版本、Android6以上的权限判断
        if(!needsRuntimePermission() ||
                TextUtils.isEmpty(permission) ||
                activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions, int permissionsRequestId) {
        boolean hasRequest = false;
        if(activity != null) {
            //只有存在有效权限时才发起请求
            hasRequest = !isPermissionArrayEmpty(permissions);
            if(hasRequest) {
                activity.requestPermissions(permissions, permissionsRequestId);
            }
        }
        return hasRequest;
    }

    public static String[] filterDeniedPermissions(Activity activity, String[] permissions) {
        // Returns null rather than an empty array in these cases; callers treat both alike through
        // isPermissionArrayEmpty.
        if(!needsRuntimePermission() || isPermissionArrayEmpty(permissions)) {
            return null;
        }

        ArrayList<String> list = new ArrayList<String>();
        for (String permission : permissions) {
            if(!hasPermission(activity, permission)) {
                list.add(permission);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static boolean isPermissionArrayEmpty(String[] permissions) {
        if(permissions == null || permissions.length == 0) {
            return true;
        }

        // An array whose entries are all null or empty counts as empty, so no request is made for
        // it.
        for (String permission : permissions) {
            if(permission != null && !"".equals(permission)) {
                return false;
            }
        }
        return true;
    }

    interface PermissionCallback {
        void onResult(boolean granted);
    }
}
