/*
 * Contract for page-level lifecycle hooks, each receiving the host Activity together with the
 * Fragment that paused, resumed or was destroyed.
 */
package com.module.basis.ui.fragment.impl;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 页面 Fragment 的生命周期回调（用于页面统计），通过 AppConfig.fragmentPageLifeCallback 注册
 */
public interface FragmentPageLifeCallback {
    void onFragmentPause(Activity activity, Fragment fragment);

    void onFragmentResume(Activity activity, Fragment fragment);

    void onFragmentDestroy(Activity activity, Fragment fragment);
}
