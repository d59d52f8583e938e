/*
 * Base class for the module's screens. onCreate runs the subclass hooks in a fixed order, and the
 * lifecycle overrides keep a static list of live screens ordered by their last resume. A screen is
 * added when created, moved to the end on each resume and removed when destroyed, so
 * getForegroundActivity simply reads the last entry; all access to the list is synchronized on the
 * list itself. onDestroy also unregisters EventBus and releases progressUtil, and a one-shot
 * CallActivityResult lets a caller receive the next onActivityResult.
 */
package com.module.basis.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.SBUtils;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类。onCreate 的顺序：callSuperOnCreateBefore、super.onCreate、状态栏设置、
 * setContentView(getContentViewId()，为 0 时由子类自己设置)、init、initView、initWaveProgress、
 * 注册 EventBus（isNeedEventBus）、executePageLogic。
 * 同时记录存活的页面，getForegroundActivity() 返回最近一次 resume 且尚未销毁的页面
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 主页面是否已经成功打开
     */
    public static boolean mSuccessOpen;

    /**
     * 存活的页面，按最近 resume 的顺序排列，最后一个是前台页面
     */
    private static final List<BaseActivity> sActivities = new ArrayList<>();

    protected View waveView;
    protected WaveProgressView progressView;
    protected WaveProgressUtil progressUtil;

    private CallActivityResult mCallActivityResult;

    /**
     * Returns null when no screen is alive; after the front screen is destroyed it returns the one
     * resumed before it, even if that one is only paused.
     */
    public static BaseActivity getForegroundActivity() {
        synchronized (sActivities) {
            return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
        }
    }

    /**
     * 布局 id，返回 0 时不设置布局
     */
    protected abstract int getContentViewId();

    /**
     * 读取 Intent 等初始数据，在 initView 之前调用
     */
    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initView();

    /**
     * 页面业务逻辑，在视图初始化之后调用
     */
    protected abstract void executePageLogic();

    /**
     * 按位置创建标签页的 Fragment，页面没有标签页时返回 null
     */
    protected abstract BaseFragment createFragment(int tabPosition, boolean isClickTabHost);

    /**
     * 在 super.onCreate 之前调用，子类可在此读取决定布局的参数
     */
    protected void callSuperOnCreateBefore() {
    }

    /**
     * 是否把状态栏设为 getStatusBarColor() 的颜色
     */
    protected boolean isNeedFixStatusBar() {
        return false;
    }

    /**
     * 状态栏颜色的资源 id，0 表示不改变
     */
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * 是否使用深色的状态栏文字和图标
     */
    protected boolean isNeedStatusBarDarkMode() {
        return true;
    }

    /**
     * 是否在创建时注册、销毁时注销 EventBus
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    /**
     * 初始化页面的加载动画（waveView/progressView/progressUtil）
     */
    protected void initWaveProgress() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the hook cannot rely on anything that super.onCreate
        // sets up, such as restored fragments.
        callSuperOnCreateBefore();
        super.onCreate(savedInstanceState);
        synchronized (sActivities) {
            // Added at creation, so a screen counts as alive even before its first resume.
            sActivities.add(this);
        }
        // All three conditions are required: the opt-in, a non-zero color resource, and API 21 or
        // later, where Window.setStatusBarColor exists.
        if (isNeedFixStatusBar() && getStatusBarColor() != 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
        if (isNeedStatusBarDarkMode()) {
            // On by default; a subclass returns false to skip SBUtils.
            SBUtils.setStatusBarMode(this);
        }
        int layoutId = getContentViewId();
        // A layout id of 0 leaves setContentView to the subclass, for example inside init.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // init runs after the layout is set, so it can already look up views.
        init(savedInstanceState);
        initView();
        initWaveProgress();
        // The isRegistered check prevents a second registration, which EventBus would reject with
        // an exception.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called last, so the page logic sees initialized views and, when requested, an active
        // EventBus subscription.
        executePageLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (sActivities) {
            // Removing and then adding moves this screen to the end and keeps each screen in the
            // list only once.
            sActivities.remove(this);
            sActivities.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (sActivities) {
            sActivities.remove(this);
        }
        // Unregisters whenever this screen is registered, not only when isNeedEventBus returned
        // true.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressUtil != null) {
            progressUtil.onDestroy();
        }
    }

    /**
     * 设置下一次 onActivityResult 的回调，回调一次后清除
     */
    public void setCallActivityResult(CallActivityResult callActivityResult) {
        mCallActivityResult = callActivityResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the callback runs, so the callback can set a new one for the next result
        // without it being wiped.
        CallActivityResult callback = mCallActivityResult;
        if (callback != null) {
            mCallActivityResult = null;
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
