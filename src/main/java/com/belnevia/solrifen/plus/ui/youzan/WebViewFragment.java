/*
 * Shows a shop page in a WebView and passes each page title to an optional listener. onCreateView
 * builds the WebView. onViewCreated reads the url argument and asks for a login token; if that
 * request errors it asks for a guest token instead. The token is stored as a cookie for the url
 * before the page is loaded. load runs only while the view exists, so answers that arrive after
 * onDestroyView are dropped, and goBack lets the host activity use back presses for page history.
 */
package com.belnevia.solrifen.plus.ui.youzan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnevia.solrifen.plus.api.YouZanApi;
import com.belnevia.solrifen.plus.model.YouZanInitToken;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;

import org.aspectj.lang.JoinPoint;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;

/**
 * The shop's web page (argument "url"). The shop session is opened first: the signed-in user's
 * token, or a guest token when that fails, is set as the shop's cookie before the page loads.
 */
public class WebViewFragment extends Fragment {

    public static final String URL = "url";

    private WebView webView;
    private OnTitleListener onTitleListener;
    /**
     * Each fragment instance creates its own API object when it is constructed.
     */
    private YouZanApi youZanApi = ApiManager.getInstance().create2(YouZanApi.class);

    public interface OnTitleListener {
        void onTitle(String title);
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes a null join point, because the body uses only the fragment and the inflater.
        return onCreateView_aroundBody0(this, inflater, container, savedInstanceState, null);
    }

    /**
     * The body of onCreateView, kept apart so that an advice around onCreateView can run it.
     */
    public static View onCreateView_aroundBody0(final WebViewFragment fragment, LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState, JoinPoint joinPoint) {
        // The WebView is built in code and stored on the fragment so that load, goBack and
        // onDestroyView can reach it.
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The listener is read when each title arrives, so a listener set after the view
                // is built still gets later titles.
                if (fragment.onTitleListener != null) {
                    fragment.onTitleListener.onTitle(title);
                }
            }
        });
        fragment.webView = webView;
        return webView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a url nothing is requested and the WebView stays blank.
        final String url = getArguments() == null ? null : getArguments().getString(URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiManager.getInstance().requestWrapped(youZanApi.youzanLogin(), new ApiSubscriber<YouZanLoginToken>() {
            @Override
            public void onNextDo(YouZanLoginToken token) {
                // A null token still loads the page, just without the session cookie.
                if (token != null) {
                    setShopCookie(url, token.getCookieKey(), token.getCookieValue());
                }
                load(url);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed login falls back to a guest session instead of leaving the page
                // unloaded.
                openAsGuest(url);
            }
        });
    }

    private void openAsGuest(final String url) {
        ApiManager.getInstance().requestWrapped(youZanApi.initToken(), new ApiSubscriber<YouZanInitToken>() {
            @Override
            public void onNextDo(YouZanInitToken token) {
                if (token != null) {
                    setShopCookie(url, token.getCookieKey(), token.getCookieValue());
                }
                load(url);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // If the guest token also fails, the page still loads, with no cookie.
                load(url);
            }
        });
    }

    private static void setShopCookie(String url, String key, String value) {
        // An empty key sets nothing; otherwise the cookie is stored for the url as key=value, e.g.
        // key sid and value 42 give sid=42.
        if (!TextUtils.isEmpty(key)) {
            CookieManager.getInstance().setCookie(url, key + "=" + value);
        }
    }

    private void load(String url) {
        // The token requests finish asynchronously; if the view was destroyed in the meantime,
        // webView is null and the load is skipped.
        if (webView != null && getView() != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Goes one page back in the shop, if there is one.
     */
    public boolean goBack() {
        // Returns true only when a page was popped, which tells the caller not to handle the back
        // press itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Nulling the field after destroy means late token answers find no WebView to load
            // into.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
