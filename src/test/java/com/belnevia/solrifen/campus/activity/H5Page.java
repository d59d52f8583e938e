package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;

import org.apache.cordova.CordovaWebViewImpl;
import org.robolectric.shadows.ShadowDialog;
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
        return callback(screen, send(screen, service, action, args));
    }

    /** Like exec, tapping the button with this text in the dialog the action shows. */
    public static String execThenTap(Activity screen, String service, String action, String args, String button) {
        String id = send(screen, service, action, args);
        AppWorld.settle();
        View found = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        found.performClick();
        return callback(screen, id);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Calls the plug-in's action without waiting for an answer (for actions that send none). */
    public static String send(Activity screen, String service, String action, String args) {
        CordovaWebViewImpl.NativeBridge bridge = (CordovaWebViewImpl.NativeBridge)
                shadowOf(webView(screen)).getJavascriptInterface("_cordovaNative");
        String id = service + System.nanoTime();
        bridge.exec(service, action, id, args);
        return id;
    }

    private static String callback(Activity screen, String id) {
        ShadowWebView web = shadowOf(webView(screen));
        String[] got = new String[1];
        Screens.until(() -> {
            String js = web.getLastEvaluatedJavascript();
            return js != null && js.contains(id) && (got[0] = js) != null;
        });
        return got[0];
    }
}
