package com.belnevia.solrifen.campus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.ui.UIUtils;
import com.alibaba.mobileim.YWIMKit;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.android.fragment.HomeFragment;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.CustomConversationHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.ui.wangxin.WxFragment;
import com.belnevia.solrifen.user.bean.TabResBean;
import com.belnevia.solrifen.user.bean.event.IMMsgNumChangeEvent;
import com.belnevia.solrifen.user.classmate.ClassmateCircleFragment;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment;
import com.belnevia.solrifen.plus.ui.transaction.trans.TransFragment;
import com.belnevia.solrifen.user.bean.event.MsgRedEvent;
import com.belnevia.solrifen.user.bean.event.RefreshMeFragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderUtil;
import unnamed.TabPaths;
import unnamed.TabStyleHelper;
import unnamed.UrlRouter;

/**
 * The main screen after login: a tab host whose pages are fragments (for now the "me" page), the
 * start-page ad shown over it, and the tips H5 pages ask for. The tab bar takes the school's tab
 * style package (TabStyleHelper) and shows the me page's red dot. Opening it tells SystemBootManager
 * the home page is open (ad, WeChat, app config) and loads the user's messages; Back closes the
 * app through SystemBootManager.
 *
 * Extras: freshConfigEvent (refresh the tenant config and post its event), home_index (tab to
 * show), message + message_url (open a message-centre link), circle_id (open a circle).
 */
public class HomeActivity extends MvpActivity implements IMainView {

    public static HomeActivity mInstance;

    /**
     * False once the main screen has been replaced by a new one (after a login or switch).
     */
    public static boolean isFirstLaunch = true;

    private static final String[] TAB_TITLES = {"首页", "校内圈", "服务", "事务", "消息", "我的"};

    /**
     * The tab of the me page, whose red dot follows MsgRedEvent.
     */
    private static final int TAB_ME = 5;

    /**
     * The message place, whose red dot shows unread custom conversations (inbox, media, apps).
     */
    private static final int TAB_MESSAGE = 4;

    private static final int DEFAULT_TAB_COLOR = Color.parseColor("#666666");
    private static final int DEFAULT_TAB_SELECT_COLOR = Color.parseColor("#52C7CA");

    private TextView mTitleBar;
    private LinearLayout mTabBar;
    private FrameLayout mAdLayout;
    private ImageView mAdImage;
    private TextView mAdSkip;
    private RelativeLayout mRoot;

    private final List<TextView> mTabViews = new ArrayList<>();
    private final List<View> mTabDots = new ArrayList<>();
    private int mTabColor = DEFAULT_TAB_COLOR;
    private int mTabSelectColor = DEFAULT_TAB_SELECT_COLOR;
    private final Drawable[] mTabIcons = new Drawable[TAB_TITLES.length];
    private final Drawable[] mTabSelectIcons = new Drawable[TAB_TITLES.length];

    private final Fragment[] mTabFragments = new Fragment[TAB_TITLES.length];
    private int mCurrentTab = -1;

    /**
     * This screen shows no float button, so there is none left open.
     */
    private boolean mCloseFloat = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAdCountDown;
    private int mAdSecondsLeft;

    private View mTipOverlay;
    private final List<JSONObject> mPendingTips = new ArrayList<>();

    /**
     * Brings the main screen to the front and opens the circle with this id.
     */
    public static void open(String circleId) {
        Context context = BaseActivity.getForegroundActivity();
        if (context == null) {
            context = UIUtils.getContext();
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("circle_id", circleId);
        context.startActivity(intent);
    }

    public boolean isCloseFloat() {
        return mCloseFloat;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        mInstance = this;
        mRoot = (RelativeLayout) findViewById(R.id.home_root);
        mTitleBar = (TextView) findViewById(R.id.home_title_bar);
        mTabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        mAdLayout = (FrameLayout) findViewById(R.id.home_ad_layout);
        mAdImage = (ImageView) findViewById(R.id.home_ad_img);
        mAdSkip = (TextView) findViewById(R.id.home_ad_skip);

        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            FrameLayout item = new FrameLayout(this);
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
            item.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.holder_me_red_dot);
            dot.setVisibility(View.GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(UIUtils.dip2px(8), UIUtils.dip2px(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dotParams.topMargin = UIUtils.dip2px(6);
            dotParams.leftMargin = UIUtils.dip2px(20);
            item.addView(dot, dotParams);
            mTabBar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tab);
            mTabDots.add(dot);
        }
        applyTabStyle();

        mAdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    @Override
    protected void executePageLogic() {
        BaseActivity.mSuccessOpen = true;
        // The me page is made first, hidden: it loads the user's info (login_userinfo) that the
        // other pages read.
        selectTab(TAB_ME, false);
        selectTab(0, false);
        handleIntent(getIntent());
        SystemBootManager.getInstance().bootGuide(SystemBootManager.HOME_PAGE_OPEN, this);
        // A user who has just logged in is not in the IM yet (the app's start logs in only a user
        // it finds logged in); loadUserMsg waits for it.
        YWIMKit imKit = BaiChuanIMHelper.getIMKit();
        if (imKit != null && !imKit.getLoginService().isLogin()) {
            BaiChuanIMHelper.login();
        }
        SystemManager.getInstance().loadUserMsg();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("freshConfigEvent", false)) {
            SystemManager.getInstance().refreshTenantInfoAndTags(true);
        }
        if (intent.hasExtra("home_index")) {
            selectTab(intent.getIntExtra("home_index", 0), false);
        }
        String messageUrl = intent.getStringExtra("message_url");
        if ("message".equals(intent.getStringExtra("message")) && !TextUtils.isEmpty(messageUrl)) {
            UrlRouter.jumpByUrl(this, messageUrl);
        }
        String circleId = intent.getStringExtra("circle_id");
        if (!TextUtils.isEmpty(circleId)) {
            Intent circle = new Intent(this, CircleHomeActivity.class);
            circle.putExtra("circle_id", circleId);
            startActivity(circle);
        }
    }

    @Override
    protected BaseFragment createFragment(int tabPosition, boolean isClickTabHost) {
        switch (tabPosition) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return ClassmateCircleFragment.newInstance();
            case 2:
                return AppServiceFragment.newInstance();
            case 3:
                return TransFragment.newInstance();
            case TAB_MESSAGE:
                return WxFragment.newInstance();
            case TAB_ME:
                return MeFragment.newInstance();
            default:
                return null;
        }
    }

    /**
     * Shows the tab's page, creating its fragment the first time. An index outside the tabs shows
     * the first one.
     */
    private void selectTab(int index, boolean isClickTabHost) {
        if (index < 0 || index >= TAB_TITLES.length) {
            index = 0;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mTabFragments[index] == null) {
            mTabFragments[index] = createFragment(index, isClickTabHost);
            if (mTabFragments[index] != null) {
                transaction.add(R.id.home_content, mTabFragments[index], "home_tab_" + index);
            }
        }
        for (int i = 0; i < mTabFragments.length; i++) {
            if (mTabFragments[i] == null) {
                continue;
            }
            if (i == index) {
                transaction.show(mTabFragments[i]);
            } else {
                transaction.hide(mTabFragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        if (index == TAB_ME) {
            // The me page's counts follow what the user did on the other tabs.
            EventBus.getDefault().post(new RefreshMeFragmentEvent());
        }
        mCurrentTab = index;
        mTitleBar.setText(TAB_TITLES[index]);
        refreshTabViews();
    }

    private void refreshTabViews() {
        for (int i = 0; i < mTabViews.size(); i++) {
            boolean selected = i == mCurrentTab;
            TextView tab = mTabViews.get(i);
            tab.setTextColor(selected ? mTabSelectColor : mTabColor);
            Drawable icon = selected && mTabSelectIcons[i] != null ? mTabSelectIcons[i] : mTabIcons[i];
            tab.setCompoundDrawables(null, icon, null, null);
        }
    }

    /**
     * The tasks tab shows a dot while the user has to-do tasks (TransFragment.Trans_Todo_Num).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTodoNumChange(IMMsgNumChangeEvent event) {
        mTabDots.get(3).setVisibility(TransFragment.Trans_Todo_Num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the tab style package the tenant configures (theme/conf.json under
     * TabPaths.JS_TAB_PATH, present while tab_is_new is set): the text colours, and for each tab
     * whose name it lists, the icons (file names beside conf.json). Without a package, or for what
     * it leaves out, the tabs keep the default look.
     */
    private void applyTabStyle() {
        TabResBean style = CacheFactory.loadSpCache("tab_is_new", boolean.class, false)
                ? TabStyleHelper.readTabConfig() : null;
        mTabColor = parseColor(style == null ? null : style.textColor, DEFAULT_TAB_COLOR);
        mTabSelectColor = parseColor(style == null ? null : style.selectTextColor, DEFAULT_TAB_SELECT_COLOR);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            mTabIcons[i] = null;
            mTabSelectIcons[i] = null;
            if (style == null || style.tabs == null) {
                continue;
            }
            for (TabResBean.TabRes tabRes : style.tabs) {
                if (tabRes != null && TAB_TITLES[i].equals(tabRes.name)) {
                    mTabIcons[i] = loadTabIcon(tabRes.icon);
                    mTabSelectIcons[i] = loadTabIcon(tabRes.selectIcon);
                }
            }
        }
        refreshTabViews();
    }

    private static int parseColor(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private Drawable loadTabIcon(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(TabPaths.JS_TAB_PATH + "theme/" + fileName);
        if (!file.isFile()) {
            return null;
        }
        BitmapDrawable icon = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
        int size = UIUtils.dip2px(24);
        icon.setBounds(0, 0, size, size);
        return icon.getBitmap() == null ? null : icon;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * The me page's new visitors, fans and feedback replies put a dot on its tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRedEvent(MsgRedEvent event) {
        int count = event.getNewVisitNum() + event.getNewFansNum() + event.getNewFaqNum();
        mTabDots.get(TAB_ME).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadChange(IMMsgNumChangeEvent event) {
        mTabDots.get(TAB_MESSAGE).setVisibility(CustomConversationHelper.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    @Override
    public void closeAd() {
        if (mAdCountDown != null) {
            mHandler.removeCallbacks(mAdCountDown);
            mAdCountDown = null;
        }
        if (mAdLayout != null) {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAd(final AdItem adItem) {
        if (adItem == null || TextUtils.isEmpty(adItem.getImgUrl()) || mAdLayout == null) {
            return;
        }
        mAdLayout.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadImageOriginal(adItem.getImgUrl(), mAdImage);
        mAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adItem.getLinkUrl())) {
                    closeAd();
                    UrlRouter.jumpByUrl(HomeActivity.this, adItem.getLinkUrl());
                }
            }
        });
        mAdSecondsLeft = adItem.getShowTime() > 0 ? adItem.getShowTime() : 3;
        mAdCountDown = new Runnable() {
            @Override
            public void run() {
                if (mAdSecondsLeft <= 0) {
                    closeAd();
                    return;
                }
                mAdSkip.setText("跳过 " + mAdSecondsLeft);
                mAdSecondsLeft--;
                mHandler.postDelayed(this, 1000);
            }
        };
        mAdCountDown.run();
    }

    @Override
    public void showOrHideTabBar(boolean show) {
        mTabBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the home tab's page with this name (its top tabs: news, jobs).
     */
    @Override
    public void switchHomeTopTab(String tabName) {
        selectTab(0, false);
        ((HomeFragment) mTabFragments[0]).switchTopTab(tabName);
    }

    @Override
    public void toggleNavBar(boolean show) {
        mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows, one after another, the tips (x, y, w, h in dp below the title bar) that have not been
     * shown before; the names of shown tips are kept in app_tip_flag.
     */
    @Override
    public void showNextKnownTipView(JSONArray jsonArray) {
        String appTipFlag = CacheFactory.loadSpCache("app_tip_flag", String.class, "");
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONArray names = jsonObject.names();
            if (names == null) {
                return;
            }
            for (int i = 0; i < names.length(); i++) {
                String tipName = names.getString(i);
                JSONObject tip = jsonObject.getJSONObject(tipName);
                int x = tip.getInt("x");
                int y = tip.getInt("y");
                int w = tip.getInt("w");
                int h = tip.getInt("h");
                if (x >= 0 && y >= 0 && w > 0 && h > 0 && !("," + appTipFlag).contains("," + tipName + ",")) {
                    appTipFlag = appTipFlag + tipName + ",";
                    mPendingTips.add(tip);
                }
            }
        } catch (JSONException e) {
            return;
        }
        CacheFactory.refresSpCache("app_tip_flag", String.class, appTipFlag);
        if (mTipOverlay == null) {
            showNextTip();
        }
    }

    private void showNextTip() {
        if (mTipOverlay != null) {
            mRoot.removeView(mTipOverlay);
            mTipOverlay = null;
        }
        if (mPendingTips.isEmpty()) {
            return;
        }
        JSONObject tip = mPendingTips.remove(0);
        int top = UIUtils.dip2px(tip.optInt("y")) + (mTitleBar.getVisibility() == View.VISIBLE ? mTitleBar.getHeight() : 0);

        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(Color.parseColor("#99000000"));
        overlay.setClickable(true);

        View frame = new View(this);
        frame.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(UIUtils.dip2px(tip.optInt("w")), UIUtils.dip2px(tip.optInt("h")));
        frameParams.leftMargin = UIUtils.dip2px(tip.optInt("x"));
        frameParams.topMargin = top;
        overlay.addView(frame, frameParams);

        View tipView = LayoutInflater.from(this).inflate(R.layout.user_center_tip_view, overlay, false);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.leftMargin = UIUtils.dip2px(tip.optInt("x"));
        tipParams.topMargin = top + UIUtils.dip2px(tip.optInt("h"));
        overlay.addView(tipView, tipParams);
        View known = tipView.findViewById(R.id.iv_known);
        (known != null ? known : overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextTip();
            }
        });

        mTipOverlay = overlay;
        mRoot.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        if (mTipOverlay != null) {
            showNextTip();
            return;
        }
        if (mAdLayout != null && mAdLayout.getVisibility() == View.VISIBLE) {
            closeAd();
            return;
        }
        SystemBootManager.getInstance().bootGuide(SystemBootManager.HOME_PAGE_CLOSE, this);
    }

    @Override
    public void onDestroy() {
        closeAd();
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
