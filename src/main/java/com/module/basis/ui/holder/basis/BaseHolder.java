/*
 * Reusable block of page content tied to a host Activity: getRootView inflates the subclass's
 * layout on first use and keeps it, and initViewConfig sets up the views once.
 */
package com.module.basis.ui.holder.basis;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 一块页面内容：布局在第一次 getRootView() 时加载，随后调用 initViewConfig()
 */
public abstract class BaseHolder {

    protected Activity mHostActivity;
    private View mRootView;

    public BaseHolder(Activity hostActivity) {
        mHostActivity = hostActivity;
    }

    /**
     * 内容的布局
     */
    protected abstract int getViewLayout();

    /**
     * 布局加载后初始化各个 View
     */
    protected abstract void initViewConfig();

    /**
     * 按当前数据刷新内容
     */
    public abstract void refreshView();

    public View getRootView() {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mHostActivity).inflate(getViewLayout(), null, false);
            // Runs after mRootView is set, so findViewById calls inside initViewConfig reach the
            // new view instead of inflating again.
            initViewConfig();
        }
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) getRootView().findViewById(id);
    }
}
