/*
 * Reports connectivity from the active NetworkInfo, passes through version data from UIUtils and
 * supplies the request User-Agent. The User-Agent is built from the system http.agent property
 * plus package/versionName, filtered to printable ASCII. It is kept both in sUserAgent and in
 * SharedPreferences under basis_user_agent. getDefaultConfigUserAgent reuses the memory copy, then
 * the stored one, and builds a new one only when both are absent. checkUserAgentValidy always
 * rebuilds and stores it, so calling it first keeps an outdated stored value from being used after
 * an upgrade.
 */
package com.module.basis.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;

/**
 * 网络状态、版本号以及请求使用的 User-Agent
 */
public class NetWorkUtil {

    private static final String SP_USER_AGENT = "basis_user_agent";

    /**
     * Memory copy; once it is set, getDefaultConfigUserAgent never reads preferences again.
     */
    private static String sUserAgent;

    private NetWorkUtil() {
    }

    public static boolean isNetWorkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that is present but not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：WIFI、2G、3G、4G、MOBILE，没有网络时为 ""
     */
    public static String getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Maps the radio technology to a generation label; any subtype not listed returns
            // MOBILE.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "MOBILE";
            }
        }
        // Other connection types, such as ethernet or bluetooth, are also reported as MOBILE.
        return "MOBILE";
    }

    public static String getVersionName() {
        return UIUtils.getAppVersionName();
    }

    public static int getVersionCode() {
        return UIUtils.getAppVersion();
    }

    /**
     * 请求头 User-Agent：系统默认 UA 加上"包名/版本名"。只保留可见 ASCII 字符，因为 OkHttp
     * 拒绝头部中的其他字符。结果缓存在内存和 SharedPreferences 中
     */
    public static String getDefaultConfigUserAgent() {
        if (sUserAgent == null) {
            String cached = SPCacheUtil.getString(SP_USER_AGENT, null);
            // An empty stored value counts as missing. A freshly built value is not saved here;
            // only checkUserAgentValidy writes preferences.
            sUserAgent = TextUtils.isEmpty(cached) ? buildUserAgent() : cached;
        }
        return sUserAgent;
    }

    /**
     * 保存的 User-Agent 与当前版本生成的不一致时（如升级后）重新生成并保存
     */
    public static void checkUserAgentValidy() {
        String current = buildUserAgent();
        String cached = SPCacheUtil.getString(SP_USER_AGENT, null);
        // Writes only when the value changed, while the memory copy is refreshed either way.
        if (!current.equals(cached)) {
            SPCacheUtil.putString(SP_USER_AGENT, current);
        }
        sUserAgent = current;
    }

    private static String buildUserAgent() {
        String system = System.getProperty("http.agent");
        Context context = UIUtils.getContext();
        String app = context.getPackageName() + "/" + getVersionName();
        // When http.agent is null or empty only the app part is used, for example a.b.c/1.2.0.
        String ua = TextUtils.isEmpty(system) ? app : system + " " + app;
        StringBuilder sb = new StringBuilder(ua.length());
        for (int i = 0; i < ua.length(); i++) {
            char c = ua.charAt(i);
            // Keeps 0x20 through 0x7E: non-ASCII letters, tabs and newlines are dropped one by
            // one, while spaces stay.
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service reads as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
