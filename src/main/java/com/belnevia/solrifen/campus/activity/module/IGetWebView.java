package com.belnevia.solrifen.campus.activity.module;

import android.webkit.WebView;

/**
 * Hands out a page's web view once it exists (null before that).
 */
public interface IGetWebView {

    WebView getWebView();
}
