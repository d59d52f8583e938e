/*
 * Runs one runtime-permission request as a builder: permission expands groups into a de-duplicated
 * list, rationale and callback attach listeners, and request either reports an immediate grant or
 * opens PermissionActivity. That activity drives the rest through the package-private static
 * hooks: onPermissionActivityCreated asks for the missing permissions, possibly after the
 * rationale listener, and onRequestPermissionsResult ends in finishRequest. finishRequest sorts
 * every permission into granted, denied and denied forever, clears the shared state and calls
 * exactly one callback method. The pending request is held in a single static field, so only one
 * request is tracked at a time.
 */
package com.belnevia.widget.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限申请：permission(权限组或权限...).rationale(...).callback(...).request()。
 * 已全部授权时直接回调 onGranted；否则打开透明的 PermissionActivity，经 ActivityCompat
 * 申请，结果回来后：全部授权回调 onGranted，否则回调 onDenied（被拒且勾选了不再询问的权限
 * 在 deniedForever 中）
 */
public final class PermissionUtils {

    /**
     * The pending request, read by the static hooks that PermissionActivity calls. A later
     * request() replaces it, and finishRequest sets it back to null.
     */
    private static PermissionUtils sCurrentRequest;

    private final List<String> mPermissions;
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;
    /**
     * Set when PermissionActivity is created and cleared in finishRequest; getRequestActivity
     * exposes it for dialogs shown mid-request.
     */
    private Activity mRequestActivity;

    /**
     * 申请前的说明：用户曾拒绝过时调用，调用 shouldRequest.again(true) 继续申请，again(false) 放弃
     */
    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * A LinkedHashSet keeps the first-seen order and drops repeats. For example, a group plus one
     * of its own permissions yields each permission once.
     */
    private PermissionUtils(String... permissions) {
        Set<String> set = new LinkedHashSet<>();
        for (String permission : permissions) {
            set.addAll(Arrays.asList(PermissionConstants.getPermissions(permission)));
        }
        mPermissions = new ArrayList<>(set);
    }

    /**
     * @param permissions 权限组（如 android.permission-group.STORAGE）或单个权限
     */
    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public void request() {
        // When everything is already granted, no activity is started. The callback receives a
        // copy, so changing that list does not touch mPermissions.
        if (isGranted(mPermissions.toArray(new String[0]))) {
            if (mFullCallback != null) {
                mFullCallback.onGranted(new ArrayList<>(mPermissions));
            }
            return;
        }
        // Must be stored before startActivity, because the new activity looks the request up on
        // creation.
        sCurrentRequest = this;
        Activity foreground = BaseActivity.getForegroundActivity();
        Context context = foreground != null ? foreground : UIUtils.getContext();
        Intent intent = new Intent(context, PermissionActivity.class);
        // Starting an activity from a non-activity context requires a new task, otherwise the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 所有权限是否都已授予
     */
    public static boolean isGranted(String... permissions) {
        // Below Android M, permissions are granted at install. An empty argument list also returns
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = UIUtils.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统详情页（可在其中开启权限）
     */
    public static void launchAppDetailsSettings() {
        Context context = UIUtils.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    /**
     * 打开本应用的设置页，同 launchAppDetailsSettings
     */
    public static void openAppSettings() {
        launchAppDetailsSettings();
    }

    /**
     * 打开系统设置
     */
    public static void openSystemSettings() {
        Context context = UIUtils.getContext();
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    /**
     * Swallows only ActivityNotFoundException, so a device without that settings screen just does
     * nothing.
     */
    private static void startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // no settings screen on this device
        }
    }

    /**
     * 正在进行申请的页面，没有时为 null
     */
    static Activity getRequestActivity() {
        return sCurrentRequest == null ? null : sCurrentRequest.mRequestActivity;
    }

    /**
     * PermissionActivity 创建后调用：需要说明时先回调 rationale，否则直接申请
     */
    static void onPermissionActivityCreated(final Activity activity) {
        // With no pending request, the helper activity has nothing to do and closes itself.
        final PermissionUtils request = sCurrentRequest;
        if (request == null) {
            activity.finish();
            return;
        }
        request.mRequestActivity = activity;
        // Only permissions not yet granted are put to the user. finishRequest still rechecks the
        // full list, so granted ones appear in its granted result.
        final String[] toRequest = request.getDeniedPermissions(activity);
        // The rationale step runs only if a listener is attached and at least one missing
        // permission has the platform's rationale flag set.
        if (request.mOnRationaleListener != null && request.shouldShowRationale(activity, toRequest)) {
            request.mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        ActivityCompat.requestPermissions(activity, toRequest, PermissionActivity.REQUEST_CODE);
                    } else {
                        // Declining skips the system prompt; finishRequest then reports the
                        // current state, which ends in onDenied since something was missing.
                        request.finishRequest(activity);
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, toRequest, PermissionActivity.REQUEST_CODE);
        }
    }

    /**
     * PermissionActivity 收到申请结果后调用
     */
    static void onRequestPermissionsResult(Activity activity) {
        PermissionUtils request = sCurrentRequest;
        if (request == null) {
            activity.finish();
            return;
        }
        request.finishRequest(activity);
    }

    private void finishRequest(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        // Example: camera granted, microphone refused with "don't ask again": granted is camera,
        // denied is microphone, deniedForever is microphone, and onDenied runs. A refused
        // permission whose rationale flag is false is counted as denied forever.
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        // State is cleared before the activity finishes and before callbacks run, so a callback
        // that starts a new request is not wiped out afterwards.
        sCurrentRequest = null;
        mRequestActivity = null;
        activity.finish();
        if (mFullCallback != null) {
            // onGranted fires only when nothing is denied; a partial grant goes to onDenied.
            if (denied.isEmpty()) {
                mFullCallback.onGranted(granted);
            } else {
                mFullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    private String[] getDeniedPermissions(Activity activity) {
        List<String> result = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result.toArray(new String[0]);
    }

    private boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
