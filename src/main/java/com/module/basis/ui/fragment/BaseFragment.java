/*
 * Forwards this fragment's resume, pause and destroy events to the page-life callback held in the
 * application's AppConfig, each time after the superclass has handled the event, and passes along
 * the host activity and the fragment. The callback is looked up afresh on every event, so a
 * callback that is set or cleared later takes effect from the next event on.
 */
package com.module.basis.ui.fragment;

import android.support.v4.app.Fragment;

import com.module.basis.system.boot.AppConfig;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.ui.fragment.impl.FragmentPageLifeCallback;

/**
 * 基础 Fragment：把 resume/pause/destroy 报告给 AppConfig.fragmentPageLifeCallback
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        FragmentPageLifeCallback callback = getPageLifeCallback();
        if (callback != null) {
            callback.onFragmentResume(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentPageLifeCallback callback = getPageLifeCallback();
        if (callback != null) {
            callback.onFragmentPause(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentPageLifeCallback callback = getPageLifeCallback();
        if (callback != null) {
            callback.onFragmentDestroy(getActivity(), this);
        }
    }

    private static FragmentPageLifeCallback getPageLifeCallback() {
        AppConfig config = BasisApplication.getAppConfig();
        // A missing config and an unset callback both give null, which makes each lifecycle method
        // skip the notification.
        return config == null ? null : config.fragmentPageLifeCallback;
    }
}
