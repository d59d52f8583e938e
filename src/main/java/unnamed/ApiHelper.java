/*
 * Turns the current tenant's task URL, read fresh from SystemManager on every call, into an AmpApi
 * service, a scheme-plus-host prefix for relative links, or a yes/no flag, so callers see a tenant
 * change on their next call. It also formats "yyyy-MM-dd HH:mm:ss" timestamps for display through
 * shared static formatters. Empty input gives "", and text that cannot be parsed comes back
 * unchanged.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.api.AmpApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ApiHelper {

    /**
     * Input pattern that both date helpers parse; a string in any other shape makes them return
     * the input unchanged.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat todayTimeFormat = new SimpleDateFormat("今天 HH:mm", Locale.CHINA);
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    /**
     * Two-line display: the time on the first line, then the date with slashes, e.g. a 09:05
     * timestamp starts with "09:05" and a line break.
     */
    private static SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm\nyyyy/MM/dd", Locale.CHINA);

    public static AmpApi getAmpApi() {
        AmpApi api = null;
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null && !TextUtils.isEmpty(tenantInfo.taskUrl)) {
            String url = tenantInfo.taskUrl;
            // Makes sure the base URL handed to createService always ends in "/", whether or not
            // the tenant stored it with one.
            if (!url.endsWith("/")) {
                url += "/";
            }
            api = ApiManager.getInstance().createService(url, AmpApi.class);
        }
        // Stays null when there is no tenant or its taskUrl is empty; the presenters check for
        // null and then call showTaskUrlError.
        return api;
    }

    /**
     * 是否已经设置了 taskUrl
     */
    public static boolean hasTaskUrl() {
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        return tenantInfo != null && !TextUtils.isEmpty(tenantInfo.taskUrl);
    }

    /**
     * 获取 taskHostUrl，用来拼接相对路径 URL
     */
    public static String getTaskHostUrl() {
        String hostUrl = "";
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null && !TextUtils.isEmpty(tenantInfo.taskUrl)) {
            Uri uri = Uri.parse(tenantInfo.taskUrl);
            // Keeps only scheme and authority (host plus any port) and drops the path, so relative
            // paths from the server are joined to the bare origin.
            hostUrl = uri.getScheme() + "://" + uri.getAuthority();
        }
        return hostUrl;
    }

    public static String formatShortDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String formatted = "";
        try {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(dateTimeFormat.parse(str));
            Calendar today = Calendar.getInstance(Locale.CHINA);
            // Both year and day-of-year must match, so the same calendar day in an earlier year
            // still falls to the MM-dd branch.
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                formatted = todayTimeFormat.format(calendar.getTime());
            } else {
                formatted = monthDayFormat.format(calendar.getTime());
            }
        } catch (ParseException e) {
            // An unparseable value is shown as received rather than being replaced with an empty
            // string.
            formatted = str;
        }
        return formatted;
    }

    public static String formatDetailDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String formatted = "";
        try {
            Date date = dateTimeFormat.parse(str);
            formatted = timeDateFormat.format(date);
        } catch (ParseException e) {
            formatted = str;
        }
        return formatted;
    }
}
