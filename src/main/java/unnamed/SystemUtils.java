/*
 * Small platform helpers: clipboard copy, opening the dialer, launching another installed app by
 * package name, and building an encrypted device-and-location payload. buildLocationInfo feeds the
 * last cached location into buildDeviceInfo. On first use, buildDeviceInfo stores a generated
 * device id through ReadStateUtil so that later payloads reuse it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.mampshell.LocationUtil;
import com.belnevia.solrifen.campus.manager.SystemManager;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {

    public static void copyToClipboard(final Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with a fixed label, and it replaces whatever the primary clip
        // held.
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void dialPhone(Context context, String phoneNumber) {
        // The DIAL action only opens the dialer with the number filled in and does not place the
        // call. NEW_TASK allows a non-activity context to start it.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动应用
     */
    public static void launchApp(Context context, String pkgName) {
        PackageInfo pi = null;
        try {
            // A package that is not installed throws NameNotFoundException, which leaves pi null
            // so the method returns without launching.
            pi = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);
        Iterator<ResolveInfo> iterator = apps.iterator();
        // Only the first launcher activity reported for the package is started. A package with no
        // launcher activity does nothing.
        ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;
        if (ri != null) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            Intent intent1 = new Intent(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName cn = new ComponentName(packageName, className);
            intent1.setComponent(cn);
            context.startActivity(intent1);

        }
    }

    public static String buildLocationInfo() {
        BDLocation location = LocationUtil.getInstance().getLastLocation();
        if (location != null) {
            return SystemUtils.buildDeviceInfo(location.getLatitude(), location.getLongitude());
        } else {
            // Without a cached location, the payload reports latitude and longitude as 0.
            return SystemUtils.buildDeviceInfo(0, 0);
        }
    }

    /**
     * 组装设备及位置信息并加密
     */
    public static String buildDeviceInfo(double lat, double lon) {
        String info = null;
        try {

            String deviceId = ReadStateUtil.getString("device_id", "");
            // The id is created once as a random UUID and stored, so every later payload carries
            // the same value for as long as that stored entry exists.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                ReadStateUtil.putString("device_id", deviceId);
            }
            JSONObject object = new JSONObject();
            object.put("systemName", "android");
            object.put("systemVersion", Build.VERSION.RELEASE);
            object.put("model", Build.MODEL);
            object.put("deviceId", deviceId);
            object.put("appVersion", UIUtils.getAppVersionName());
            object.put("lon", lon);
            object.put("lat", lat);
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            // A logged-out user sends an empty userId, and a logged-in user sends the student
            // number.
            object.put("userId", loginUserInfo == null ? "" : loginUserInfo.studentNo);
            // The JSON text is encrypted with CryptoUtil. If building the JSON throws, info stays
            // null and null is returned.
            info = CryptoUtil.encrypt(object.toString(), "CHANGEME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
