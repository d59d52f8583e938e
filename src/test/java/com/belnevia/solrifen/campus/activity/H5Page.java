package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnevia.solrifen.Screens;

import org.apache.cordova.CordovaWebViewImpl;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a page in the app's web container does, for the tests (the JVM runs no JavaScript): it
 * calls a native plug-in through the bridge the web view gives the page (cordova.exec), and reads
 * the callback the plug-in sends back to it.
 */
public final class H5Page {

    private H5Page() {
    }

    /** The screen's web view. */
    public static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Calls the plug-in's action with these arguments (a JSON array) and returns the callback the
     * page got (cordova.callbackFromNative(id, ok, status, message, keep)), or null when none came.
     */
    public static String exec(Activity screen, String service, String action, String args) {
        ShadowWebView web = shadowOf(webView(screen));
        CordovaWebViewImpl.NativeBridge bridge = (CordovaWebViewImpl.NativeBridge) web.getJavascriptInterface("_cordovaNative");
        String id = service + System.nanoTime();
        bridge.exec(service, action, id, args);
        String[] got = new String[1];
        Screens.until(() -> {
            String js = web.getLastEvaluatedJavascript();
            return js != null && js.contains(id) && (got[0] = js) != null;
        });
        return got[0];
    }
}
