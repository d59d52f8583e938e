package unnamed;

import android.content.Context;

import com.belnevia.solrifen.campus.config.HttpUrlManger;

/** The server addresses the older screens build their links on (from the app's settings). */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance(Context context) {
        return INSTANCE;
    }

    /** The main server's address without the trailing slash, e.g. "http://host:8080". */
    public String getServerUrl() {
        String url = HttpUrlManger.appBasisUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Where the server's web pages are: the main server. */
    public String getWebBaseUrl() {
        return getServerUrl();
    }
}
