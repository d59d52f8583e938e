/*
 * Asks for runtime permissions and reports the outcome through exactly one of three listeners. All
 * requests go through the full requestPermissions, which builds a PermissionUtils request. When
 * showDialog is true, it adds an explanation dialog before the system prompt and a go-to-settings
 * dialog after a permanent refusal. A one-element answered flag, shared by the anonymous callbacks
 * of one request, keeps a cancel in the explanation dialog from also producing onDenied. The
 * location helpers fix the permission name and group.
 */
package com.belnevia.widget.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.module.basis.ui.activity.BaseActivity;

import java.util.List;

/**
 * 带说明对话框的权限申请。showDialog 为 true 时：用户曾拒绝过则先说明再申请；被永久拒绝时
 * 提示去系统设置开启。每次申请只回调一次：授权 → granted；拒绝 → denied；
 * 在说明或去设置的对话框中取消 → againCancel（没有时回调 denied）
 */
public class PermissionHelper {

    /**
     * Serves as both the group handed to requestPermissions and, through its first element, the
     * key for PermissionConstants.getPermissions in the two status checks, so requesting and
     * checking cover the same permissions.
     */
    private static final String[] LOCATION_GROUP = {"android.permission-group.LOCATION"};

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }

    public interface OnPermissionAgainCancelListener {
        void onPermissionAgainCancel();
    }

    private PermissionHelper() {
    }

    /**
     * The overloads without againCancel pass null, so a cancel in either dialog falls back to the
     * denied listener through cancelled().
     */
    public static void requestPermission(OnPermissionGrantedListener granted, OnPermissionDeniedListener denied,
                                         boolean showDialog, String permissionName, String[] permissionGroups) {
        requestPermissions(granted, denied, null, showDialog, permissionName, permissionGroups);
    }

    public static void requestPermission(OnPermissionGrantedListener granted, OnPermissionDeniedListener denied,
                                         OnPermissionAgainCancelListener againCancel, boolean showDialog,
                                         String permissionName, String[] permissionGroups) {
        requestPermissions(granted, denied, againCancel, showDialog, permissionName, permissionGroups);
    }

    public static void requestPermissions(OnPermissionGrantedListener granted, OnPermissionDeniedListener denied,
                                          boolean showDialog, String permissionName, String[] permissionGroups) {
        requestPermissions(granted, denied, null, showDialog, permissionName, permissionGroups);
    }

    /**
     * @param permissionName   对话框中给用户看的权限名，如"相机"
     * @param permissionGroups 权限组（如 android.permission-group.CAMERA）或单个权限
     */
    public static void requestPermissions(final OnPermissionGrantedListener granted,
                                          final OnPermissionDeniedListener denied,
                                          final OnPermissionAgainCancelListener againCancel,
                                          final boolean showDialog, final String permissionName,
                                          String[] permissionGroups) {
        // A one-element array because anonymous classes can only capture final locals; it is set
        // once the explanation dialog was cancelled and already reported.
        final boolean[] answered = {false};
        PermissionUtils.permission(permissionGroups)
                .rationale(!showDialog ? null : new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final ShouldRequest shouldRequest) {
                        // The wrapper records and reports a cancel before forwarding. Null is
                        // passed as againCancel so showRationaleDialog does not report it a second
                        // time.
                        showRationaleDialog(new ShouldRequest() {
                            @Override
                            public void again(boolean again) {
                                if (!again) {
                                    answered[0] = true;
                                    cancelled(againCancel, denied);
                                }
                                // Forwarding again(false) makes PermissionUtils finish the request
                                // and call onDenied, which the answered flag then silences.
                                shouldRequest.again(again);
                            }
                        }, permissionName, null);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        if (granted != null) {
                            granted.onPermissionGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Trace: rationale cancelled, answered becomes true, cancelled() fires
                        // againCancel, then onDenied arrives and returns here, so only one
                        // listener runs.
                        if (answered[0]) {
                            return;
                        }
                        // The settings dialog is tried only for a permanent refusal. If it shows,
                        // its buttons report later. If it cannot show (false), control falls
                        // through to denied.
                        if (showDialog && !permissionsDeniedForever.isEmpty()
                                && showOpenSettingsDialog(permissionName, againCancel, denied)) {
                            return;
                        }
                        if (denied != null) {
                            denied.onPermissionDenied();
                        }
                    }
                })
                .request();
    }

    /**
     * Passes no denied or againCancel listener, so a refusal or cancel produces no callback; only
     * a grant is reported.
     */
    public static void requestLocationPermission(OnPermissionGrantedListener granted, boolean showDialog) {
        requestPermissions(granted, null, null, showDialog, "定位", LOCATION_GROUP);
    }

    public static void requestLocationPermission(OnPermissionGrantedListener granted,
                                                 OnPermissionDeniedListener denied,
                                                 OnPermissionAgainCancelListener againCancel,
                                                 boolean showDialog) {
        requestPermissions(granted, denied, againCancel, showDialog, "定位", LOCATION_GROUP);
    }

    /**
     * 定位权限组是否已全部授予
     */
    public static boolean hasLocationPermission() {
        // True only when every permission of the group is granted. Below Android M isGranted
        // returns true.
        return PermissionUtils.isGranted(PermissionConstants.getPermissions(LOCATION_GROUP[0]));
    }

    /**
     * 定位权限组只部分授予时（例如只有粗略定位）返回 0，表示仍可定位；一项都没有时返回 -1
     */
    public static int checkLocationPermission(Activity activity) {
        // Example: coarse location granted and fine location refused returns 0 at the first
        // granted entry. Nothing granted, or an empty list, ends at -1.
        for (String permission : PermissionConstants.getPermissions(LOCATION_GROUP[0])) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * 申请前的说明对话框：允许 → 继续申请；取消 → 放弃申请并回调 againCancel
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest,
                                           String permissionName,
                                           final OnPermissionAgainCancelListener againCancel) {
        // The request activity is the screen PermissionUtils opened for this request. If it is
        // gone or finishing, the request continues without explanation rather than waiting
        // forever.
        Activity activity = PermissionUtils.getRequestActivity();
        if (activity == null || activity.isFinishing()) {
            shouldRequest.again(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要" + permissionName + "权限才能正常使用，是否允许？")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(false);
                        if (againCancel != null) {
                            againCancel.onPermissionAgainCancel();
                        }
                    }
                })
                .show();
    }

    /**
     * 权限被永久拒绝时提示去系统设置开启；没有可用页面时不显示并返回 false
     */
    private static boolean showOpenSettingsDialog(String permissionName,
                                                  final OnPermissionAgainCancelListener againCancel,
                                                  final OnPermissionDeniedListener denied) {
        // Uses the foreground activity because by the time onDenied runs, finishRequest has
        // cleared the request activity and finished it.
        Activity activity = BaseActivity.getForegroundActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("注意")
                .setMessage("您已禁止" + permissionName + "权限，需在系统设置中重新开启才可正常使用，现在去开启吗？")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The denied listener fires right after the settings screen opens; a
                        // change made there is not observed by this request.
                        PermissionUtils.launchAppDetailsSettings();
                        if (denied != null) {
                            denied.onPermissionDenied();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelled(againCancel, denied);
                    }
                })
                .show();
        return true;
    }

    /**
     * Prefers againCancel; with neither listener set, nothing is reported.
     */
    private static void cancelled(OnPermissionAgainCancelListener againCancel, OnPermissionDeniedListener denied) {
        if (againCancel != null) {
            againCancel.onPermissionAgainCancel();
        } else if (denied != null) {
            denied.onPermissionDenied();
        }
    }
}
