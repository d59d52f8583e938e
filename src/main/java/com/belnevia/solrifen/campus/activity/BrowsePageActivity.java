/*
 * Hosts a web page inside an activity with a configurable title bar, and catches special links so
 * they open a dialog, log the user out, launch another app or download a file instead of loading
 * in the web view. The static open, openWithPermission and openApp methods pack the title, the URL
 * and display flags into an Intent. callSuperOnCreateBefore and init read those extras back, and
 * initView wires the title bar views into mH5PageParameter. getCordovaHolder builds the web holder
 * lazily on its first call. It installs the URL override and a load listener that hides the wave
 * progress when the page finishes. The static mOpenAppFlag is set by openApp and cleared when the
 * holder is built or the page is left. The hardware back key is sent to the back button, so both
 * go through the same history logic.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.module.basis.system.net.cookie.CookieJarManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.solrifen.module.IClientModuleHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.module.IGetWebView;
import com.belnevia.solrifen.campus.activity.module.WebViewScrollToAnim;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.presenter.app.BrowsePagePresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IBrowsePageView;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.user.bean.event.FeedBackEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.apache.cordova.config.PageProgressLisenter;
import org.apache.cordova.engine.IShouldOverrideUrlLoading;
import org.apache.cordova.engine.SystemWebView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppEnvironment;
import unnamed.UrlRouter;
import unnamed.ToastUtil;
import unnamed.TipOffset;
import unnamed.TipStyle;
import unnamed.StatusBarHelper;
import unnamed.ConfirmDialog;

import zhy.com.highlight.HighLight;

/**
 * Serves as the click listener for the tip view's dismiss button, and as the IBrowsePageView that
 * BrowsePagePresenter is asked to load through show.
 */
public class BrowsePageActivity extends BaseCommActivity<BrowsePagePresenter>
        implements View.OnClickListener, IClientModuleHelper, IBrowsePageView {

    private static final String TAG = "BrowsePageActivity";

    /**
     * Null until getCordovaHolder first runs, so the scroll animation's web view supplier checks
     * it before use.
     */
    private CordovaHolder mCordovaHolder;
    /**
     * dispatchKeyEvent forwards the back key to this view's click listener, but only once initView
     * has assigned it.
     */
    private LinearLayout mBackLl;

    private String mUrl;
    private String mTitle;
    private View mTitleBar;

    private View mTitleBarNoSplit;

    private View split;
    /**
     * Rebuilt by each showNextKnownTipView call; onClick reaches it only through the tip layout's
     * button, which exists only after a highlight was added.
     */
    private HighLight mHightLight;
    private long mShowTime;


    private TextView mTvTitle;
    private Button mBackBtn;

    private RelativeLayout mRlContainer;
    private RelativeLayout mRlRoot;
    private boolean isHideTitle;
    private String navBarBgColor;
    /**
     * Set in callSuperOnCreateBefore before the base method runs, because getContentViewId picks
     * the layout from it and showNextKnownTipView uses it to skip the title bar offset.
     */
    private boolean isFullWebView;


    /**
     * Static, so every instance shares it: openApp sets it before launching, and building a holder
     * or leaving through the back button clears it. needPullMode returns its negation.
     */
    private static boolean mOpenAppFlag;

    @Override
    protected void initWaveProgress() {
        // Assigns the inherited progress fields; closeWaveProgress depends on them being set.
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
    }

    /**
     * Called from endLoading once the page has finished loading.
     */
    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    @Override
    public CordovaHolder getCordovaHolder() {
        // Built only once, and later calls return the same holder.
        if (mCordovaHolder == null) {
            mCordovaHolder = getCordovaHolder(mRlContainer);
            mOpenAppFlag = false;

            View view = mCordovaHolder.getWebView();
            // The link override is installed only when the holder's view is a SystemWebView; any
            // other view loads every link itself.
            if (view instanceof SystemWebView) {
                ((SystemWebView) view).getWebViewClient().setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {
                    @Override
                    public boolean shouldOverrideUrlLoading(String url) {
                        // True means the web view does not load the URL itself. Only the last
                        // branch for http, https and mamp links sets it to false.
                        boolean overrideFlag = true;
                        // The fixed registration-success page is never loaded. Instead a dialog is
                        // shown on the main thread, and confirming it finishes this page.
                        if (url.equals("http://portal.campusapp.example/register/success.html")) {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is attached to whichever activity BaseActivity
                                    // reports as in the foreground.
                                    ConfirmDialog dialog = new ConfirmDialog(BaseActivity.getForegroundActivity()).build();
                                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    dialog.setTitle("友情提示");
                                    dialog.setMessage("注册成功，请登录！");
                                    dialog.show();
                                }
                            });
                        } else if (SPCacheUtil.getString("password_modify_success_url", "").equals(url)) {
                            SystemManager.getInstance().logoutByOpenLoginPage();
                        } else if (url.startsWith("mamp://youzan") || url.startsWith("campusnextins://mamp://youzan")) {
                            UrlRouter.jumpByUrl(BrowsePageActivity.this, url);
                            //判断是否是附件
                        } else {
                            // The URL is lowercased and decoded before the check. For example,
                            // "/files/Report.PDF" gives the last segment "report.pdf" and counts
                            // as an attachment. "/files/report.pdf?id=3" has a query parameter, so
                            // it is treated as a link.
                            Uri uri = Uri.parse(Uri.decode(url.toLowerCase()));
                            String path = uri.getLastPathSegment();
                            // It is treated as a link when there is no last path segment, when
                            // there is any query parameter, or when the extension is not one of
                            // those listed.
                            if (path == null
                                    || uri.getQueryParameterNames().size() != 0
                                    || !(path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png")
                                        || path.endsWith(".zip") || path.endsWith(".rar")
                                        || path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".ppt") || path.endsWith(".pptx")
                                        || path.endsWith(".xls") || path.endsWith(".xlsx") || path.endsWith(".pdf"))) {
                                // Each non-web scheme is handed to another app through
                                // ACTION_VIEW. If no app can handle it, the exception is only
                                // logged, and the flag stays true, so the web view does not try to
                                // load it either.
                                try {
                                if (url.startsWith("campusnextins")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } else if (url.startsWith("mailto:")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } else if (url.startsWith("geo:")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } else if (url.startsWith("tel:")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } else if (url.startsWith("weixin://wap/pay?")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else if (!url.startsWith("http://") && 
                                        !url.startsWith("https://") && 
                                        !url.startsWith("mamp://")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    // Only http, https and mamp links reach this point and are
                                    // loaded by the web view.
                                    overrideFlag = false;
                                }
                                } catch (ActivityNotFoundException e) {
                                    BuglyLog.e(TAG, "no activity for url: " + url);
                                }
                            } else {
                                // The file name passed is the lowercased last segment, for example
                                // "report.pdf". The page itself does not change.
                                AppEnvironment.downloadFile(BrowsePageActivity.this, url, path);
                            }
                        }
                        return overrideFlag;
                    }
                });

            }
            // Only endLoading acts; the other callbacks are left empty.
            mCordovaHolder.setPageProgressLisenter(new PageProgressLisenter() {
                @Override
                public void startLoading(WebView webView) {

                }

                @Override
                public void progress(int progree) {

                }

                @Override
                public void endLoading() {
                    closeWaveProgress();
                    // Posted through the title bar view so it runs on the UI thread. It repeats
                    // the status bar setup that initView performs.
                    mTitleBarNoSplit.post(new Runnable() {
                        @Override
                        public void run() {
                            // The third argument is 0 from Marshmallow on and 120 on older
                            // versions.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                StatusBarHelper.setStatusBar(BrowsePageActivity.this, Color.parseColor("#ffffff"), 0);
                            } else {
                                StatusBarHelper.setStatusBar(BrowsePageActivity.this, Color.parseColor("#ffffff"), 120);
                            }
                        }
                    });


                }

                @Override
                public void setJavascriptMonitor(WebView webView) {

                }
            });
        }

        return mCordovaHolder;
    }

    @Override
    public void show() {
        // Loads mUrl as adjusted by init, including any timestamp or debug parameter it added.
        mPresenter.loadUrl(mUrl);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled, so held-key repeats are ignored.
        // The event is consumed, and it falls back to the default handling when mBackLl is not yet
        // set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && mBackLl != null) {
            mBackLl.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Only the tip layout's dismiss button is routed here, because showNextKnownTipView passes
        // this activity as its listener.
        switch (v.getId()) {
            case R.id.iv_known:
                // Steps through the queued highlights and removes the overlay after the last one.
                if (mHightLight.isNext()) {
                    mHightLight.next();
                } else {
                    mHightLight.remove();
                }
                break;
        }
    }

    /**
     * Reads the first object of jsonArray, whose keys are tip names and whose values are x, y, w
     * and h in dp. It places a blank anchor view on mRlRoot for each tip not already shown, and
     * highlights only the tip named "2".
     */
    public void showNextKnownTipView(JSONArray jsonArray) {
        // A comma-terminated list of tip names already shown, for example "1,2,".
        String appTipFlag = CacheFactory.loadSpCache("app_tip_flag", String.class, "");

        mHightLight = new HighLight(this).autoRemove(false).intercept(true).enableNext();
        List<View> views = new ArrayList<>(2);
        mHightLight.anchor(mRlRoot);


        try {
            // An empty array makes getJSONObject(0) throw, and the catch below then ends parsing
            // without showing a tip.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONArray names = jsonObject.names();
            int length = names.length();

            for (int i = 0; i < length; i++) {
                String tipName = names.getString(i);
                JSONObject tipJSONObject = jsonObject.getJSONObject(tipName);
                int x = tipJSONObject.getInt("x");
                int y = tipJSONObject.getInt("y");
                int w = tipJSONObject.getInt("w");
                int h = tipJSONObject.getInt("h");
                // Entries with a negative position or a zero or negative size are skipped.
                if (x >= 0 && y >= 0 && w > 0 && h > 0) {
                    // The leading comma makes names match whole. With a flag of "12," and tipName
                    // "2", the string ",12," does not contain ",2,", so tip "2" is still shown.
                    if (!("," + appTipFlag).contains("," + tipName + ",")) {
                        // Every new valid tip is appended here, including tips that are not
                        // highlighted. The list is saved only if a "2" tip is highlighted.
                        appTipFlag = appTipFlag + tipName + ",";
                        View view1 = new View(this);
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                UIUtils.dip2px(w),
                                UIUtils.dip2px(h));
                        int topMargin = UIUtils.dip2px(y);
                        // The title bar height is added unless the page is full screen, because
                        // the web content then starts below the bar.
                        layoutParams2.topMargin = topMargin + (isFullWebView ? 0 : UIUtils.getDimens(R.dimen.public_title_bar_height));
                        layoutParams2.leftMargin = UIUtils.dip2px(x);
                        view1.setLayoutParams(layoutParams2);
                        mRlRoot.addView(view1);
                        if ("2".equals(tipName)) {
                            TipStyle tipStyle = new TipStyle();
                            // The tip is shifted left by sixteen times UIUtils.getDip10().
                            TipOffset tipOffset = new TipOffset(-UIUtils.getDip10() * 16, 0);
                            mHightLight.addHighLight(
                                    view1,
                                    R.layout.user_center_tip_view,
                                    R.id.iv_known,
                                    BrowsePageActivity.this,
                                    tipOffset,
                                    tipStyle);

                            views.add(view1);
                        }
                    }
                }
            }


        } catch (JSONException e) {
            // Anchor views and highlights added before the failing entry are kept. They are still
            // shown if one of them was tip "2".
            e.printStackTrace();
        }

        // Nothing is saved or shown unless at least one "2" tip was added, so names appended
        // earlier in this call are not stored in that case.
        if (views.size() != 0) {
            CacheFactory.refresSpCache("app_tip_flag", String.class, appTipFlag);
            mHightLight.show();
        }

    }

    @Override
    protected int getContentViewId() {
        return isFullWebView ? R.layout.activity_browse_full_page : R.layout.activity_browse_default_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            mUrl = intent.getStringExtra("url");

            TenantInfo info = SystemManager.getInstance().getTenantInfo();
            if (info != null && "YES".equalsIgnoreCase(info.appCacheDisable) && 
                    !mUrl.contains("www.campusapp.example") &&
                    !mUrl.contains("schoolTimetable/mobile") && 
                    !mUrl.contains("mobile/mySchoolTimetable")) {
                BuglyLog.e(TAG, "租户配置了忽略缓存&&非campusapp链接&&非课表链接，需要加上随机参数");
                HttpUrl httpUrl = HttpUrl.parse(mUrl);
                // HttpUrl.parse returns null for URLs that are not http or https, so mamp links
                // are left unchanged.
                if (httpUrl != null) {
                    mUrl = httpUrl.newBuilder().addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis())).toString();
                }
            }
            // The remote debug parameter is added only in debug mode and when the BUGLY_REPORT
            // preference is on.
            if (SPCacheUtil.getBoolean("BUGLY_REPORT", false) && AppEnvironment.isDebugMode()) {
                HttpUrl httpUrl = HttpUrl.parse(mUrl);
                if (httpUrl != null) {
                    mUrl = httpUrl.newBuilder().addQueryParameter("cpdailyRemoteDebug", "true").toString();
                }
            }
            if (!TextUtils.isEmpty(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                if (uri != null) {
                    String landscape = uri.getQueryParameter("landscape");
                    // The check is case-insensitive after trimming, so "?landscape=True" locks the
                    // page to landscape.
                    if (!TextUtils.isEmpty(landscape) && "true".equalsIgnoreCase(landscape.trim())) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }

            isHideTitle = intent.getBooleanExtra("isHideTitle", false);
            navBarBgColor = intent.getStringExtra("navBarBgColor");
            appService = (AppService) intent.getSerializableExtra("appInfo");
            // This receives the final mUrl, after any added parameters.
            mH5PageParameter.url = mUrl;
            mH5PageParameter.appId = appService != null ? appService.appId : null;
            if (!TextUtils.isEmpty(navBarBgColor)) {
                // For example, "ff8800" becomes "#ff8800". Color.parseColor in initView would
                // reject the value without the leading "#".
                navBarBgColor = navBarBgColor.startsWith("#") ? navBarBgColor : "#" + navBarBgColor;
            }
        }
    }

    @Override
    protected Class<BrowsePagePresenter> getPresenterClass() {
        return BrowsePagePresenter.class;
    }

    @Override
    protected void callSuperOnCreateBefore() {
        // Defaults to true when the extra is absent. Of the launchers here, only
        // openWithPermission sets it.
        hasCordovaPermission = getIntent().getBooleanExtra("hasCordovaPermission", true);
        isFullWebView = getIntent().getBooleanExtra("isFullWebView", false);
        super.callSuperOnCreateBefore();
    }

    @Override
    public void initView() {
        mShowTime = System.currentTimeMillis();
        mRlRoot = (RelativeLayout) findViewById(R.id.root_view);

        mTitleBar = findViewById(R.id.browse_title_bar);
        mTitleBarNoSplit = findViewById(R.id.browse_title_bar_relative);
        split = findViewById(R.id.split);
        mRlContainer = (RelativeLayout) findViewById(R.id.ll_container);
        mBackBtn = (Button) findViewById(R.id.iv_back);
        mBackLl = (LinearLayout) findViewById(R.id.back_ll);

        // Gathers the title bar views, several under two field names each, so code holding
        // mH5PageParameter can reach them.
        mH5PageParameter.closeBtn = (Button) findViewById(R.id.btn_close);
        mH5PageParameter.closeLl = mH5PageParameter.closeBtnLayout = (LinearLayout) findViewById(R.id.close_ll);
        mH5PageParameter.rightBtn1 = mH5PageParameter.rightBtn = (Button) findViewById(R.id.btn_right_1);
        mH5PageParameter.rightBtn2 = (Button) findViewById(R.id.btn_right_2);
        mH5PageParameter.feedBackView = mH5PageParameter.rightText = (TextView) findViewById(R.id.feed_back);
        // The feedback entry appears only when the launch carried an app with a non-empty appId.
        // Only openApp supplies that.
        if (appService != null && !TextUtils.isEmpty(appService.appId)) {
            mH5PageParameter.feedBackView.setVisibility(View.VISIBLE);
            mH5PageParameter.feedBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openFeedBack(BrowsePageActivity.this, "app_status", appService.appId, appService.getName(), appService.version);
                }
            });
        }

        mH5PageParameter.linearTitle = (LinearLayout) findViewById(R.id.linear_title);
        mH5PageParameter.mainTitle = (TextView) findViewById(R.id.main_title);
        mH5PageParameter.subTitle = (TextView) findViewById(R.id.sub_title);
        mH5PageParameter.imgRight = (ImageView) findViewById(R.id.img_right);
        mH5PageParameter.imgRight1 = mH5PageParameter.rightButton = (ImageView) findViewById(R.id.img_right_1);
        mH5PageParameter.imgRight2 = mH5PageParameter.rightButtonSecond = (ImageView) findViewById(R.id.img_right_2);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mH5PageParameter.backBtn = mH5PageParameter.backButton = mBackBtn;
        mH5PageParameter.leftButton = mH5PageParameter.backLl = mH5PageParameter.backBtnLayout = mBackLl;
        mH5PageParameter.titleView = mTvTitle;

        mH5PageParameter.titleBar = mTitleBar;
        mH5PageParameter.mTitleBarNoSplit = mTitleBarNoSplit;
        mH5PageParameter.split = split;

        // The close button always finishes the page, whatever its history, and hides the keyboard
        // first.
        mH5PageParameter.closeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(view);
                finish();
            }
        });

        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling getCordovaHolder here builds the holder if it does not exist yet.
                WebView webView = (WebView) getCordovaHolder().getWebView();
                if (webView == null){
                    hideInput(v);
                    mOpenAppFlag = false;
                    finish();
                } else {
                    Uri uri = Uri.parse(mUrl);
                    if (uri != null && TextUtils.equals(uri.getQueryParameter("url"), webView.getUrl())) {
                        finish();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            // After going back, the close button is shown so the user can leave in
                            // one tap.
                            mH5PageParameter.closeLl.setVisibility(View.VISIBLE);
                        } else {
                            hideInput(v);
                            mOpenAppFlag = false;
                            finish();
                        }
                    }
                }
            }
        });
        mTvTitle.setText(mTitle);
        if (isHideTitle) {
            mTitleBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(navBarBgColor)) {
            // A full-screen page replaces this color with transparent just below.
            mTitleBarNoSplit.setBackgroundColor(Color.parseColor(navBarBgColor));
        }
        if (isFullWebView) {
            mTitleBarNoSplit.setBackgroundResource(R.color.transparent);
            split.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mBackBtn.setBackgroundResource(R.drawable.back_icon_white);
        }

        // The empty listener consumes clicks so they do not reach views beneath the title bar.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅消费标题栏的点击事件
            }
        });
        // Ties the title bar to the web view's scrolling. The supplier returns null until the
        // holder exists.
        new WebViewScrollToAnim(mTitleBarNoSplit, new IGetWebView() {
            @Override
            public WebView getWebView() {
                return mCordovaHolder != null ? ((WebView) mCordovaHolder.getWebView()) : null;
            }
        });

        mTitleBarNoSplit.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarHelper.setStatusBar(BrowsePageActivity.this, Color.parseColor("#ffffff"), 0);
                } else {
                    StatusBarHelper.setStatusBar(BrowsePageActivity.this, Color.parseColor("#ffffff"), 120);
                }
            }
        });

    }

    /**
     * Uses the window token of the view that was tapped to dismiss the soft keyboard.
     */
    private void hideInput(View touchView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(touchView.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 打开网址
     */
    public static void open(String title, String url) {
        // Chains to the five-argument form with the title shown, no color and not full screen.
        open(title, url, false, "");
    }

    /**
     * 打开网址，可隐藏标题栏并设置标题栏背景色
     */
    public static void open(String title, String url, boolean isHideTitle, String navBarBgColor) {
        BrowsePageActivity.open(title, url, isHideTitle, navBarBgColor, false);
    }

    /**
     * 打开网址，可隐藏标题栏并设置标题栏背景色
     *
     * @param isFullWebView true表示打开网址内容为全屏显示
     */
    public static void open(String title, String url, boolean isHideTitle, String navBarBgColor, boolean isFullWebView) {
        // An empty or null URL only shows a warning for 1500 ms, and no page is started.
        if (TextUtils.isEmpty(url)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1500);
            return;
        }
        // Launches from the foreground activity rather than from a context passed in.
        BaseActivity mBaseActivity = BaseActivity.getForegroundActivity();

        Intent intent = new Intent(mBaseActivity, BrowsePageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isHideTitle", isHideTitle);
        intent.putExtra("navBarBgColor", navBarBgColor);
        intent.putExtra("isFullWebView", isFullWebView);
        mBaseActivity.startActivity(intent);
    }

    /**
     * 打开网址，并指定是否具有Cordova权限
     */
    public static void openWithPermission(String title, String url, boolean hasCordovaPermission) {
        if (TextUtils.isEmpty(url)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1500);
            return;
        }
        BaseActivity mBaseActivity = BaseActivity.getForegroundActivity();

        Intent intent = new Intent(mBaseActivity, BrowsePageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isHideTitle", false);
        // init skips an empty color because of its isEmpty check.
        intent.putExtra("navBarBgColor", "");
        intent.putExtra("isFullWebView", false);
        intent.putExtra("hasCordovaPermission", hasCordovaPermission);
        mBaseActivity.startActivity(intent);
    }

    /**
     * Also sets the "openApp" and "progressShow" extras. It omits isFullWebView and
     * hasCordovaPermission, so those take their defaults of false and true.
     */
    public static void openApp(String title, String openUrl, AppService appService) {
        if (TextUtils.isEmpty(openUrl)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1500);
            return;
        }
        BuglyLog.e(TAG, BaseChatActivity.getCustomParams(false).toString() + " 打开App时：title=" + title
                + ",openUrl=" + openUrl
                + ",appService=" + new Gson().toJson(appService));
        // Session cookies are synced before the page is launched.
        LoginV5Helper.syncSessionCookies();
        if (SPCacheUtil.getBoolean("BUGLY_REPORT", false)) {
            CookieJarManager.getCookiesFromWebView(openUrl);
        }
        // Set before startActivity, so the new instance sees it until its holder is built.
        mOpenAppFlag = true;
        BaseActivity baseActivity = BaseActivity.getForegroundActivity();
        Intent intent = new Intent(baseActivity, BrowsePageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", openUrl);
        intent.putExtra("openApp", true);
        intent.putExtra("progressShow", true);
        if (appService != null) {
            intent.putExtra("appInfo", appService);
        }
        baseActivity.startActivity(intent);

    }

    /**
     * Read from the "appInfo" extra in init. It is null for pages started by open or
     * openWithPermission.
     */
    private AppService appService;

    @Override
    protected boolean needPullMode() {
        // Pull mode is off while the shared open-app flag is set.
        return !mOpenAppFlag;
    }

    @Override
    protected boolean needCordova() {
        return true;
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // The toast appears only for RESULT_OK on request codes 1 or 2.
        if (result == RESULT_OK) {
            if (request == 1 || request == 2) {
                ToastUtil.show(BrowsePageActivity.this, "分享成功");
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Any FeedBackEvent shows the unsupported-link alert on the main thread, whatever it contains.
     * It is delivered only because isNeedEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTip(FeedBackEvent tip) {
        alertWarn("不支持的链接类型");
    }
}
