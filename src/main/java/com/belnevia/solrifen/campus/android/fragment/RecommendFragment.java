package com.belnevia.solrifen.campus.android.fragment;

import com.module.basis.ui.fragment.impl.BaseHolderFragment;
import com.module.basis.ui.fragment.impl.FragmentPageConfig;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;

import unnamed.RecommendHolder;

/**
 * The news page (RecommendHolder), one of the home tab's pages; its list loads the first time the
 * page is shown.
 */
public class RecommendFragment extends BaseHolderFragment {
    private RecommendHolder recommendHolder;

    @Override
    protected BaseHolder getContentHolder() {
        recommendHolder = new RecommendHolder(getNonNullActivity());
        return recommendHolder;
    }

    @Override
    protected FragmentPageConfig getPage() {
        return FragmentConfigEnum.createFragmentPageConfig(FragmentConfigEnum.news);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!recommendHolder.isLoaded()) {
            recommendHolder.callRefresh();
        }
    }
}
