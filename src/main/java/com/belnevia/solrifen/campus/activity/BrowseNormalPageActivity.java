/*
 * Opens a URL in a plain WebView with JavaScript and DOM storage on, a progress bar, and a back
 * key that walks web history before closing. open() builds the intent from the foreground
 * activity, or from the application context when there is none, and passes title and url as
 * extras. executePageLogic loads that url into the WebView that initView sets up, and onDestroy
 * stops and destroys the WebView.
 */
package com.belnevia.solrifen.campus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

/**
 * A page in a plain WebView, without the H5 plugins, for pages the plugin container cannot show.
 * Extras: title, url.
 */
public class BrowseNormalPageActivity extends MvpActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void open(String title, String url) {
        // A null or empty url shows a warning for 1500 ms and opens nothing.
        if (TextUtils.isEmpty(url)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1500);
            return;
        }
        Context context = BaseActivity.getForegroundActivity();
        // With no foreground activity the application context starts the screen, and a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Intent intent = new Intent(context == null ? UIUtils.getContext() : context, BrowseNormalPageActivity.class);
        if (context == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context = UIUtils.getContext();
        }
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_browse_normal_page;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.browse_normal_title);
        title.setText(getIntent().getStringExtra("title"));
        mProgressBar = (ProgressBar) findViewById(R.id.browse_normal_progress);
        mWebView = (WebView) findViewById(R.id.browse_normal_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100; at 40, for example, it shows and stands
                // at 40.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.browse_normal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void executePageLogic() {
        String url = getIntent().getStringExtra("url");
        // An empty url loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the screen closes only once there is no page
        // to return to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loading stops before destroy so the WebView is released while the activity is still
            // there.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
