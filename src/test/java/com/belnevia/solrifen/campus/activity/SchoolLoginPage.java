package com.belnevia.solrifen.campus.activity;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the browser part of IdsLoginActivity's WebView, which Robolectric does not load: fetches
 * the page the screen loaded (telling the screen it finished), submits its login form as the
 * script the screen put in it sees it, keeps the cookies the page sets in the
 * WebView's cookie store, and hands the address the page goes on to to the screen's WebViewClient.
 */
public final class SchoolLoginPage {

    private SchoolLoginPage() {
    }

    /**
     * Logs in on the page the WebView last loaded. Returns the page shown when the login page did
     * not go on (e.g. a wrong password), else null.
     */
    public static String logIn(WebView webView, String username, String password) throws IOException {
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection get = open(pageUrl);
        String page = read(get);
        if (goesOn(webView, pageUrl, get)) {
            return null;
        }
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageUrl);
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
        if (!action.find()) {
            throw new AssertionError("no login form on " + pageUrl + ": " + page);
        }
        submitHook(webView, username, password);
        String target = new URL(new URL(pageUrl), action.group(1)).toString();
        HttpURLConnection post = open(target);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String answer = read(post);
        return goesOn(webView, target, post) ? null : answer;
    }

    /** What the form script the screen put in the page does on submit: hands the account over. */
    private static void submitHook(WebView webView, String username, String password) {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.contains("idsLogin.setLoginInfo(u.value,p.value)")) {
            return;
        }
        Object bridge = shadowOf(webView).getJavascriptInterface("idsLogin");
        try {
            java.lang.reflect.Method set = bridge.getClass().getMethod("setLoginInfo", String.class, String.class);
            set.setAccessible(true);
            set.invoke(bridge, username, password);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        return c;
    }

    /** Keeps the cookies; on a redirect, lets the WebViewClient take the address first. */
    private static boolean goesOn(WebView webView, String url, HttpURLConnection c) throws IOException {
        for (java.util.Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            }
        }
        if (c.getResponseCode() / 100 != 3) {
            return false;
        }
        String location = c.getHeaderField("Location");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(webView, location)) {
            webView.loadUrl(location);
        }
        return true;
    }

    private static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
