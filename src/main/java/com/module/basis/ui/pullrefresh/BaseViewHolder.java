/*
 * Row holder for list items: the layout is inflated from UIUtils.getContext() once, with
 * initViewConfig run right after, and setData hands each new item to refreshView.
 */
package com.module.basis.ui.pullrefresh;

import android.view.LayoutInflater;
import android.view.View;

import com.module.basis.util.ui.UIUtils;

/**
 * 列表中的一项：布局在第一次 getRootView() 时加载并调用 initViewConfig()，refreshView() 显示 data
 */
public abstract class BaseViewHolder<T> {

    protected T data;
    private View mRootView;

    protected abstract int getViewLayout();

    protected abstract void initViewConfig();

    public abstract void refreshView();

    /** Shows the item in this row. */
    public void setData(T data) {
        this.data = data;
        // Ensures inflation and initViewConfig come before refreshView even when setData is the
        // first call, so subclasses can rely on views set up there.
        getRootView();
        refreshView();
    }

    public View getRootView() {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(UIUtils.getContext()).inflate(getViewLayout(), null, false);
            initViewConfig();
        }
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) getRootView().findViewById(id);
    }
}
