package com.belnevia.solrifen.campus.android.fragment;

import com.module.basis.ui.fragment.impl.BaseHolderFragment;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;

import unnamed.FindJobHolder;

/**
 * The job page (FindJobHolder), one of the home tab's pages; it loads the first time the page is
 * shown.
 */
public class FindJobFragment extends BaseHolderFragment {
    private FindJobHolder findJobHolder;

    @Override
    protected BaseHolder getContentHolder() {
        findJobHolder = new FindJobHolder(getNonNullActivity());
        return findJobHolder;
    }

    @Override
    protected FragmentPageConfig getPage() {
        return FragmentConfigEnum.createFragmentPageConfig(FragmentConfigEnum.job);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!findJobHolder.isLoaded()) {
            findJobHolder.callRefresh();
        }
    }
}
