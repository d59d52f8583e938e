package com.belnevia.solrifen.bean.launcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belnevia.solrifen.activity.theme.MainSliderActivity_;

import java.util.Map;

import unnamed.UrlRouter;

/**
 * Opens what an address names: a web page (http, https) in the app's browser, and scc://home (the
 * main screen, as GuideActivity names it). Made through LauncherHandler_.
 */
public class LauncherHandler {
    private static final String SCHEME = "scc";

    public boolean start(Context context, String url) {
        return start(context, url, null);
    }

    /**
     * Opens url; params are added to a web address as query parameters. Returns false for an
     * empty address or one that no screen of the app opens.
     */
    public boolean start(Context context, String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (params != null && !params.isEmpty()) {
                Uri.Builder builder = uri.buildUpon();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
                url = builder.build().toString();
            }
            UrlRouter.openUrl(context, url, false);
            return true;
        }
        if (SCHEME.equalsIgnoreCase(scheme) && "home".equals(uri.getHost())) {
            MainSliderActivity_.createIntentBuilder(context).start();
            return true;
        }
        return false;
    }
}
