/*
 * Bridges OkHttp cookie handling to the Android WebView cookie store, which serves as the only
 * storage. Cookies from HTTP responses are written into CookieManager, and cookies for requests
 * are read back from it, so native requests and WebViews share one session. Reading parses
 * WebView's name=value string against the request url. The static helpers write, blank or re-sync
 * cookies and then persist the store, using CookieSyncManager before Lollipop and flush
 * afterwards. Only saveFromResponse and loadForRequest hold lockObj; the static helpers run
 * unlocked.
 */
package com.module.basis.system.net.cookie;

import android.app.ActivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import okhttp3.Cookie;

public class CookieJarManager implements CookieJar {

    public static final String TAG = "CookieJarManager";

    private static CookieJarManager instance;
    private final Object lockObj = new Object();

    /**
     * Returns the one shared jar, creating it on the first call.
     */
    public static synchronized CookieJarManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new CookieJarManager();
                }
            }
        }
        return instance;
    }

    /**
     * WebView returns only name=value pairs, so each parsed cookie is host-only with its
     * attributes taken from the url. The cookie names are also written to the crash-report log.
     */
    public static List<Cookie> getCookiesFromWebView(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        List<Cookie> cookies = parseCookieFromCookieStr(url, cookieStr);
        BuglyLog.e(TAG, "加载" + url + "下对应Cookie:\n" + cookieNames(cookies));
        return cookies;
    }

    private static String cookieNames(List<Cookie> cookies) {
        List<String> names = new ArrayList<>();
        for (Cookie cookie : cookies) {
            names.add(cookie.name());
        }
        return names.toString();
    }

    /**
     * Returns an empty list for an empty string or a url HttpUrl can't parse. Pieces split on ';'
     * that Cookie.parse rejects are skipped; for example, "a=1; b=2" yields two cookies.
     */
    public static List<Cookie> parseCookieFromCookieStr(String url, String cookieStr) {
        List<Cookie> cookies = new ArrayList<>();
        if (!TextUtils.isEmpty(cookieStr)) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                String[] splitCookies = cookieStr.split(";");
                for (String splitCookie : splitCookies) {
                    Cookie cookie = Cookie.parse(httpUrl, splitCookie);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
        }
        return cookies;
    }

    public static void removeCookieByUrl(String url) {
        List<Cookie> cookies = getCookiesFromWebView(url);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            String cookieStr = cookie.toString();
            // For a cookie parsed from WebView, toString gives for example "sid=abc; path=/app",
            // which becomes "sid= ; path=/app". This overwrites the value with a blank one rather
            // than deleting the entry.
            cookieStr = cookieStr.replaceAll(cookie.name() + "=\\S*;", cookie.name() + "= ;");//清除cookie使用 名字不支持正则
            cookieManager.setCookie(cookie.domain(), cookieStr);
            // The WebView string carries no path, so the parsed one is the url's folder; a cookie
            // set on the root path is blanked there as well.
            cookieManager.setCookie(cookie.domain(), cookieStr.replace("; path=" + cookie.path(), "; path=/"));
        }
        // Persisting differs by API level: before Lollipop CookieSyncManager.sync is used, and
        // from Lollipop on CookieManager.flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Same blanking as removeCookieByUrl, limited to cookies whose name equals removeName exactly.
     */
    public static void removeCookieByUrlAndName(String url, String removeName) {
        List<Cookie> cookies = getCookiesFromWebView(url);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(removeName)) {
                String cookieStr = cookie.toString();
                cookieStr = cookieStr.replaceAll(cookie.name() + "=\\S*;", cookie.name() + "= ;");//清除cookie使用 名字不支持正则
                cookieManager.setCookie(cookie.domain(), cookieStr);
                cookieManager.setCookie(cookie.domain(), cookieStr.replace("; path=" + cookie.path(), "; path=/"));
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public static void sync2WebViewCookie(Cookie cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The largest int is always used as max-age, whatever the cookie's own expiry. No domain
        // attribute is written; the cookie's domain is passed as setCookie's url argument instead.
        String cookieStr = cookie.name() + "=" + cookie.value() + "; " + "path=" + cookie.path() + ";" + " max-age=" + Integer.MAX_VALUE;
        cookieManager.setCookie(cookie.domain(), cookieStr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public static void sync2WebViewCookie(List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            // An already-expired cookie gets max-age 0, which removes it from WebView, and any
            // other cookie gets the largest int. For example, expiresAt one second in the past
            // gives "sid=abc; path=/; max-age=0".
            String cookieStr = cookie.name() + "=" + cookie.value() + "; " + "path=" + cookie.path() + ";" + " max-age=" + (cookie.expiresAt() < System.currentTimeMillis() ? 0 : Integer.MAX_VALUE);
            cookieManager.setCookie(cookie.domain(), cookieStr);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        // An empty list returns early, skipping the WebView write, the flush and the log.
        if (cookies.isEmpty()) {
            return;
        }

        synchronized (lockObj) {
            sync2WebViewCookie(cookies);
        }

        BuglyLog.e(TAG, "保存" + url + "下对应Cookie:\n" + cookieNames(cookies));
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        // Shares lockObj with saveFromResponse, so a load on this jar doesn't run during a save on
        // it.
        synchronized (lockObj) {
            return getCookiesFromWebView(url.toString());
        }
    }
}
