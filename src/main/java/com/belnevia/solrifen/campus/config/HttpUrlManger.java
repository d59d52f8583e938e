package com.belnevia.solrifen.campus.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.application.MyApplication;

/**
 * Base addresses of the app's servers.
 * <p>
 * The addresses are settings, looked up in this order:
 * <ol>
 * <li>the JVM system property ({@link #PROP_SERVER_URL}, {@link #PROP_OPEN_SERVER_URL}),</li>
 * <li>the manifest meta-data of the application ({@link #META_SERVER_URL},
 * {@link #META_OPEN_SERVER_URL}),</li>
 * <li>the default: {@link #DEFAULT_SERVER_URL} for the main server; the open (app centre)
 * server falls back to the main server, the customer-service (KF5) one to "kf5/" on it.</li>
 * </ol>
 * Every base returned ends with "/", so Retrofit can use it as a base URL.
 */
public class HttpUrlManger {

    public static final String PROP_SERVER_URL = "solrifen.server.url";
    public static final String PROP_OPEN_SERVER_URL = "solrifen.open.server.url";
    public static final String META_SERVER_URL = "serverUrl";
    public static final String META_OPEN_SERVER_URL = "openServerUrl";
    public static final String PROP_KF5_URL = "solrifen.kf5.url";
    public static final String META_KF5_URL = "kf5Url";
    public static final String DEFAULT_SERVER_URL = "http://localhost:8080/";
    public static final String PROP_IMAGE_URL = "solrifen.image.url";
    public static final String META_IMAGE_URL = "imageUrl";

    private HttpUrlManger() {
    }

    /**
     * 主服务的根地址
     */
    public static String appBasisUrl() {
        String url = readSetting(PROP_SERVER_URL, META_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        return withSlash(url);
    }

    /**
     * 上传文件的访问地址前缀（远程路径拼在其后），未配置时用调用处给的图片域名
     */
    public static String imageHost(String defaultHost) {
        String url = readSetting(PROP_IMAGE_URL, META_IMAGE_URL);
        return TextUtils.isEmpty(url) ? defaultHost : url;
    }

    /**
     * 应用中心(开放平台)服务的根地址，未配置时与主服务相同
     */
    public static String appOpenBasisUrl() {
        String url = readSetting(PROP_OPEN_SERVER_URL, META_OPEN_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            return appBasisUrl();
        }
        return withSlash(url);
    }

    /**
     * 客服(KF5)服务的根地址：工单、附件和帮助中心
     */
    public static String kf5Url() {
        String url = readSetting(PROP_KF5_URL, META_KF5_URL);
        if (TextUtils.isEmpty(url)) {
            return appBasisUrl() + "kf5/";
        }
        return withSlash(url);
    }

    /**
     * 主服务上的地址，例如 "/v3/version/check" 或 "v3/tenantList"
     */
    public static String generateCpdailyUrl(String path) {
        return join(appBasisUrl(), path);
    }

    /**
     * 应用中心上的地址，例如 "app/userStoreAppList"
     */
    public static String generateOpenAmpUrl(String path) {
        return join(appOpenBasisUrl(), path);
    }

    private static String join(String base, String path) {
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + path;
    }

    private static String withSlash(String url) {
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static String readSetting(String property, String metaKey) {
        String value = System.getProperty(property);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        Context context = MyApplication.getApplication();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    Object meta = metaData.get(metaKey);
                    if (meta != null) {
                        return String.valueOf(meta);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: the default applies
            }
        }
        return null;
    }
}
