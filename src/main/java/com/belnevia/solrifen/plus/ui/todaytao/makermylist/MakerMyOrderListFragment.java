/*
 * Hosts two tabs, sold orders and bought orders, in a ViewPager driven by a SlidingTabLayout, with
 * a title-bar action that opens the user's maker list. onViewCreated adds the two child fragments
 * before initViews, because the pager adapter reads them from fragmentList by position. getCount
 * uses the titles array while getItem indexes fragmentList, so the two must keep the same length
 * and order.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.bought.MakerBoughtListFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.sold.MakerSoldListFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlRouter;

/**
 * desc: 卖出的和买到的列表
 */
public class MakerMyOrderListFragment extends MvpFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Index 0 is sold and index 1 is bought, matching the order in which fragments are added in
     * onViewCreated.
     */
    String[] titles = { "卖出的", "买到的" };

    List<Fragment> fragmentList = new ArrayList<>(2);

    public static MakerMyOrderListFragment newInstance() {
        return new MakerMyOrderListFragment();
    }

	/**
	 * Left empty; this screen creates no presenter.
	 */
	@Override
	public void inject() {

	}

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_transaction_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragmentList.add(MakerSoldListFragment.newInstance());
        fragmentList.add(MakerBoughtListFragment.newInstance());

        initViews();
    }

    private void initViews() {
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openMyMakerList(mActivity);
            }
        });

        // Uses the child fragment manager so the tab fragments are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });

        // Runs after the pager has its adapter; the titles array supplies the tab labels in page
        // order.
        tabLayout.setViewPager(viewPager, titles);
    }

}
