// Stand-in for the Baidu map SDK's OpenClientUtil: asks the package manager about the map app.
package com.baidu.mapapi.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class OpenClientUtil {
    public static final String MAP_PACKAGE = "com.baidu.BaiduMap";

    private OpenClientUtil() {
    }

    /** The installed map app's version code, or 0 when it is not installed. */
    public static int getBaiduMapVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(MAP_PACKAGE, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Opens the app store page of the map app. */
    public static void getLatestBaiduMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MAP_PACKAGE));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
