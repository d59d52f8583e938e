/*
 * Checks through AppOpsManager whether the app may post notifications and, if not, shows a
 * full-screen prompt leading to the app's system settings page. A stored timestamp rate-limits the
 * prompt. checkAndShowNotificationDialog reads it, shows the dialog only when enough time has
 * passed and notifications are off, then stores the current time. cancelNotification separately
 * clears the app's shown notifications.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtil {

    /**
     * 判断是否打开通知开关
     * 若通知开关关闭且距上次提示已满7天，提示打开通知开关
     *
     * @param context
     */
    public static void checkAndShowNotificationDialog(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        try {
            // Only API 19 and up are checked, matching the KitKat requirement of
            // isNotificationEnabled.
            if (sdk >= 19) {
                long remindTime = CacheFactory.loadSpCache("push_remind_time",
                        long.class, 0L);
                // A stored 0 means no prompt yet, so the first check can show the dialog at once.
                // Otherwise the elapsed milliseconds go to DateUtil.getTimeDiffer, whose result
                // must reach 7.
                int timeDiffer = remindTime == 0L ? 0 : DateUtil.getTimeDiffer(System.currentTimeMillis() - remindTime);

                if (remindTime == 0L || timeDiffer >= 7) {
                    if (!isNotificationEnabled(context)) {
                        final Dialog dialog =
                                DialogUtils.createFullscreenDialog(context, R.layout.layout_notification_setting);
                        dialog.findViewById(R.id.notification_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                        dialog.findViewById(R.id.go_to_open).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 直接跳转应用设置页

                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // Targets the settings app's installed-app details screen
                                // directly, with this package in the data URI.
                                ComponentName comp = new ComponentName("com.android.settings",
                                        "com.android.settings.applications.InstalledAppDetails");
                                intent.setComponent(comp);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        // The time is saved only when the dialog is shown, so while notifications
                        // stay enabled the stored time does not change.
                        CacheFactory.refresSpCache("push_remind_time",
                                long.class, System.currentTimeMillis());
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 判断通知权限是否打开
     *
     * @param context
     * @return 通知权限是否打开
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        // Starts at 0; only a successful reflective call can change it.
        int ret = 0;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection, and the static
            // field is read with an ignored object argument.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            ret = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure counts as disabled, which lets checkAndShowNotificationDialog
            // show its prompt.
            return false;
        }
        // Any mode other than MODE_ALLOWED, such as ignored or errored, counts as disabled.
        return (ret == AppOpsManager.MODE_ALLOWED);
    }

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) UIUtils.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not just one.
        manager.cancelAll();
    }
}
