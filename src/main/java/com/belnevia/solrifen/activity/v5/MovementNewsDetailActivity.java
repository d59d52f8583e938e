/*
 * Shows a single club news item (title, publish time, department, view count and HTML body) with
 * pull-to-refresh and sharing. After the subclass sets newsId and binds the views, initWebView
 * configures the WebView, registers the refresh listener and calls getData. getData shows the
 * loading state and calls loadNews; its callback stores the result in news, fills the views and
 * ends any refresh. The title bar's right action calls setShareContent, which shares the stored
 * news through visitor and shareHelper. shareHelper is created in onCreate, released in onDestroy,
 * and forwarded activity results.
 */
package com.belnevia.solrifen.activity.v5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.msc.core.client.Callback;
import com.belnevia.msc.openapi.activity.TActivityNews;
import com.belnevia.msc.openapi.activity.TActivityService;
import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.widget.views.DynamicEmptyView;
import com.belnevia.solrifen.bean.Visitor;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.ShareHelper;

public class MovementNewsDetailActivity extends AbsActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Set from the "newId" extra and left at 0 when that extra is absent.
     */
    long newsId;
    TextView titleView;
    TextView timeView;
    TextView countView;
    TextView organizeView;
    WebView webView;
    DynamicEmptyView dynamicEmptyView;
    PullToRefreshScrollView scrollView;

    /**
     * launcherHandler and visitor are assigned by the subclass before super.onCreate runs.
     */
    LauncherHandler launcherHandler;
    @Inject
    TActivityService.AsyncIface activityService;

    private ShareHelper shareHelper;

    private TActivityNews news;

    protected Visitor visitor;

    /**
     * Injection in the constructor makes activityService available before any lifecycle method.
     */
    public MovementNewsDetailActivity() {
        GuiceLoader.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new ShareHelper(this);

        Analytics.onEvent(this, "club_news_detail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareHelper.release();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setMode(7);
        titleBar.setRightActionImage(R.drawable.com_bt_ttb_share);
        titleBar.setTitleName(R.string.movement_news_title);
    }

    void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);

        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(false);
        // This later call overrides the setLoadWithOverviewMode(true) above, so overview mode ends
        // up off.
        settings.setLoadWithOverviewMode(false);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tapped in the news body goes to launcherHandler; returning true stops
                // the WebView from loading it itself.
                launcherHandler.start(MovementNewsDetailActivity.this, url);
                return true;
            }
        });
        scrollView.setOnRefreshListener(this);

        // The first fetch starts as soon as the views are configured.
        getData();
    }

    void getData() {
        dynamicEmptyView.showLoading();
        loadNews();
    }

    void loadNews() {
        // The subclass overrides loadNews to run this request 500 ms later on the main looper.
        activityService.queryActivityNews(newsId, new Callback<TActivityNews>() {
            @Override
            public void onComplete(TActivityNews newsRet) {
                // Kept for setShareContent; until the first successful load, news is null and
                // sharing does nothing.
                news = newsRet;
                dynamicEmptyView.hideLoading();

                showNews(newsRet);

                // Called after both the first load and pull-to-refresh loads; it only has a
                // visible effect when a pull is active.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                // Both the loading view and the refresh spinner are stopped here.
                super.onError(e);
                dynamicEmptyView.hideLoading();
                scrollView.onRefreshComplete();
            }
        });
    }

    private void showNews(TActivityNews news) {
        titleView.setText(news.getTitle());
        timeView.setText(news.getPublishTime());
        organizeView.setText(news.getDepartName());
        // The view count is formatted into the movement_see_num string resource.
        countView.setText(getString(R.string.movement_see_num, news.getViewCnt()));

        // Loaded with a null base URL as UTF-8 HTML, so links in the body reach
        // shouldOverrideUrlLoading above.
        webView.loadDataWithBaseURL(null, news.getContent(), "text/html; charset=utf-8", "utf-8", null);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // A pull shows the loading view again and re-fetches the same newsId.
        getData();
    }

    @Override
    public void onGoAction() {
        setShareContent();
    }

    private void setShareContent() {
        if (news != null) {
            String title = news.getTitle();
            String description = news.getIntroduction();
            // Empty when the news has no photo; otherwise the photo's URL.
            String photoUrl = "";
            if (news.getPhoto() != null) {
                photoUrl = news.getPhoto().getUrl();
            }

            // For example, with news id 42 the link is the configured web base URL followed by
            // "/activity/club/news/42".
            String targetUrl = AppConfig.getInstance(getApplicationContext()).getWebBaseUrl()
                    + "/activity/club/news/"
                    + news.getId();

            visitor.share(shareHelper, title, description, photoUrl, targetUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that share flows which return through onActivityResult can
        // finish.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

}
