/*
 * Fragment whose view is a BaseHolder's root: onCreateView takes the subclass's content holder and
 * returns its lazily inflated view, first detaching it from any earlier parent. getNonNullActivity
 * still gives callers an Activity after the fragment has left its host.
 */
package com.module.basis.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.holder.basis.BaseHolder;

/**
 * 内容由一个 BaseHolder 提供的 Fragment
 */
public abstract class BaseHolderFragment extends BaseFragment {

    private BaseHolder mContentHolder;

    /**
     * 页面内容
     */
    protected abstract BaseHolder getContentHolder();

    /**
     * 页面配置
     */
    protected abstract FragmentPageConfig getPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentHolder = getContentHolder();
        View rootView = mContentHolder.getRootView();
        // A holder's view is created once; detach it from a previous container before reuse.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * 宿主 Activity；Fragment 已经脱离时返回前台的 BaseActivity
     */
    public Activity getNonNullActivity() {
        // getActivity() is null before attach and after detach, and in those cases the foreground
        // BaseActivity is used instead.
        Activity activity = getActivity();
        return activity != null ? activity : BaseActivity.getForegroundActivity();
    }
}
