/*
 * Shows the logged-in user's level and experience progress above a WebView page of level rules.
 * initView sets up the title bar, draws any Statistic passed in the intent, attaches the scroll
 * listener and loads the page, then getLevel fetches fresh statistics from the server. Both paths
 * store the data in mStatistic and draw it through refreshLevel, so a later server answer replaces
 * the intent data. onDestroy releases the WebView.
 */
package com.belnevia.solrifen.plus.ui.level;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.widget.ObservableScrollView;
import com.belnevia.solrifen.widget.roundcornerprogressbar.RoundCornerProgressBar;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;

public class MyLevelActivity extends MvpActivity {

    private ImageView left_icon;
    private WebView mWebView;
    private LinearLayout title_ll;
    private TextView title_tv;
    private TextView info_tv;
    private TextView level_tv;
    private RoundCornerProgressBar rc_pb;
    private Statistic mStatistic;
    private UserApi userApi = ApiManager.getInstance().create2(UserApi.class);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_level;
    }

    @Override
    public void initView() {
        // On API levels above KitKat the title bar is pushed below the status bar by a top margin
        // equal to the status bar height, and its own height is fixed at 48dp.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusbarHeightId = 0;
            LinearLayout root = findViewById(R.id.title_content_ll);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(48));
            statusbarHeightId = this.getResources().getIdentifier(
                    "status_bar_height",
                    "dimen", "android");
            // getIdentifier returns 0 when the system dimen is not found, so the app's own
            // status_bar_height dimen is used instead.
            if (statusbarHeightId <= 0) {
                statusbarHeightId = R.dimen.status_bar_height;
            }
            layoutParams.setMargins(
                    0, this.getResources().getDimensionPixelSize(statusbarHeightId), 0, 0);
            root.setLayoutParams(layoutParams);
        }

        left_icon = (ImageView) findViewById(R.id.left_icon);
        title_ll = findViewById(R.id.title_ll);
        title_tv = findViewById(R.id.title_tv);
        rc_pb = findViewById(R.id.rc_pb);
        level_tv = findViewById(R.id.level_tv);
        info_tv = findViewById(R.id.info_tv);
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The progress views are found above this line because refreshLevel writes to them
        // straight away when a "data" extra is present.
        if (null != getIntent() && null != getIntent().getExtras()) {
            mStatistic = (Statistic) getIntent().getExtras().getParcelable("data");
            refreshLevel();
        }
        ((ObservableScrollView) findViewById(R.id.content_sv)).setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView observableScrollView, int l, int y, int oldScrollX, int oldScrollY) {
                // At the top of the scroll the bar is transparent with a white back icon and title
                // over the content. Once the content scrolls, the bar turns opaque white with
                // black icon and title. Both branches reset every alpha to 1.
                if (y <= 0) {
                    left_icon.setImageResource(R.drawable.white_back_icon);
                    left_icon.setAlpha(1.0f);
                    left_icon.invalidate();
                    title_ll.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    title_ll.setAlpha(1.0f);
                    title_tv.setTextColor(Color.parseColor("#ffffff"));
                    title_tv.setAlpha(1.0f);
                } else {
                    left_icon.setImageResource(R.drawable.black_back_icon);
                    left_icon.invalidate();
                    title_ll.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    title_tv.setTextColor(Color.parseColor("#000000"));
                    title_ll.setAlpha(1.0f);
                    title_tv.setAlpha(1.0f);
                    left_icon.setAlpha(1.0f);
                }
            }
        });

        mWebView = findViewById(R.id.level_wb);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // This is the inner WebChromeClient declared below, which shadows the android.webkit class
        // of the same name.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new LevelWebViewClient());
        mWebView.loadUrl(HttpUrlManger.generateCpdailyUrl("commonservices/detail_rules/index.html#/gv"));
        getLevel();
    }

    private void getLevel() {
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        // With no logged-in user no request is made, and the screen keeps whatever the intent
        // supplied.
        if(null == userInfo){
            return;
        }
        ApiManager.getInstance().requestWrapped(userApi.getStatistic(userInfo.id), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                // A null response is ignored, so previously shown data stays on screen.
                if(null != statistic){
                    mStatistic = statistic;
                    refreshLevel();
                }
            }
        });
    }

    private void refreshLevel() {
        if(null == mStatistic){
            return;
        }
        int mProgress = mStatistic.getCurrentLevelExperience();
        int levelEndExp = mStatistic.getNextLevelNeedExperience();
        level_tv.setText("LV"+mStatistic.getLevel());
        // The text reads current/needed growth value plus the amount still needed to level up. For
        // example, 30 of 100 shows "30/100" and 70 remaining.
        info_tv.setText(mProgress+"/"+levelEndExp+"成长值，升级还需"+(levelEndExp-mProgress)+"成长值");
        // The bar's maximum is the experience needed for the next level, so progress is measured
        // on the same scale as getCurrentLevelExperience.
        rc_pb.setMax(levelEndExp);
        // Any positive progress is shown as at least 1% of the bar
        int number = 0;
        if (mProgress > 0) {
            // Example with levelEndExp 1000: 1% is 10, so progress 3 is drawn as 10 and progress
            // 50 as 50. When levelEndExp is below 100, 1% truncates to 0, so every positive
            // progress is drawn as is. Zero or negative progress draws an empty bar.
            if (mProgress <= (int) (levelEndExp * 0.01)) {
                number = (int) (levelEndExp * 0.01);
            } else {
                number = mProgress;
            }
        } else {
            number = 0;
        }
        rc_pb.setProgress(number);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is only assigned in initView, and it is nulled after destroy so no later code
        // can reach the destroyed view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    class LevelWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView. Returning true tells the WebView the
            // navigation has been handled.
            view.loadUrl(url);
            return true;
        }

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only delegates to the default behaviour and adds no handling of its own.
            super.onProgressChanged(view, newProgress);
        }
    }
}
