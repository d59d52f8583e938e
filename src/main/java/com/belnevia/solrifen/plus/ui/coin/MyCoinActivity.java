/*
 * Shows the user's coin balance above two swipeable tabs, a personal coin record and the wealth
 * ranking, inside a collapsing app bar. initView wires the views and the back and rules links,
 * then sizes the toolbar to sit under the status bar. It shows the balance passed in the launch
 * intent and starts refreshCoin, which later overwrites that text with the server value. The tabs
 * are two pre-built fragments paged by MyCoinsAdapter. The title and back icon change colour with
 * the app bar's state.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.CircleHomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.Statistic;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.UrlRouter;

public class MyCoinActivity extends MvpActivity {

    private ImageView left_icon;
    private Toolbar toolbar;
    private TextView title_tv;
    private ViewPager viewPager;
    private TextView my_coin_num_tv;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Balance read from the intent extra "score", default 0; it is shown first and passed to the
     * record tab.
     */
    private int score;
    private MyCoinsAdapter mMyCoinsAdapter;

    private UserApi userApi = ApiManager.getInstance().create2(UserApi.class);

    /**
     * Order must match mFragments: SlidingTabLayout pairs titles with pages by index, 0 for the
     * record tab and 1 for the ranking.
     */
    private String[] titles = {"我的今币记录", "财富排行榜"};
    private List<Fragment> mFragments = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_coin;
    }

    @Override
    public void initView() {
        left_icon = (ImageView) findViewById(R.id.left_icon);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.st_tab);
        my_coin_num_tv = (TextView) findViewById(R.id.my_coin_num_tv);

        findViewById(R.id.my_coin_rule_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                UrlRouter.openCurrencyRules();
            }
        });


        // Only above KitKat, the toolbar is made 48dp plus the status bar height tall and padded
        // down by the status bar height. At density 2 with a 48px status bar, for example, it
        // becomes 96 + 48 = 144px tall with 48px top padding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = 0;
            // getIdentifier returns 0 when the system defines no such dimension, and the app's own
            // dimension is used instead. Despite its name, statusBarHeight holds a resource id,
            // which getDimensionPixelSize turns into pixels.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resourceId;
            } else {
                statusBarHeight = R.dimen.status_bar_height;
            }

            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(48)
                    + getResources().getDimensionPixelSize(statusBarHeight));
            // Pin mode keeps the toolbar fixed in place while the rest of the bar collapses.
            params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setLayoutParams(params);
            toolbar.setPadding(0, getResources().getDimensionPixelSize(statusBarHeight), 0, 0);
        }

        if (getIntent() != null) {
            score = getIntent().getIntExtra("score", 0);
        }
        // Shown at once, so a value is on screen before the network reply arrives.
        my_coin_num_tv.setText(score + "");

        refreshCoin();


        // Clearing first keeps the list at exactly two pages even if initView runs again on the
        // same instance.
        mFragments.clear();
        // The record tab gets the intent's score, not the value refreshCoin fetches later.
        mFragments.add(new MyCoinFragment(score));
        mFragments.add(new CoinRankListFragment());
        mMyCoinsAdapter = new MyCoinsAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mMyCoinsAdapter);
        mSlidingTabLayout.setViewPager(viewPager, titles);

        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);

        mAppBarLayout.addOnOffsetChangedListener(new CircleHomeActivity.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded gives white title and icon; collapsed and every intermediate state give
                // black, so only the fully expanded header uses light colours.
                if (state == State.EXPANDED) {
                    // 展开状态
                    title_tv.setTextColor(Color.parseColor("#ffffff"));
                    left_icon.setColorFilter(Color.parseColor("#ffffff"));
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    title_tv.setTextColor(Color.parseColor("#000000"));
                    left_icon.setColorFilter(Color.parseColor("#000000"));
                } else {
                    // 中间状态
                    title_tv.setTextColor(Color.parseColor("#000000"));
                    left_icon.setColorFilter(Color.parseColor("#000000"));
                }
            }
        });
    }

    /**
     * 刷新财富今币数据
     */
    private void refreshCoin() {
        // With no logged-in user no request is made, and the intent value stays on screen.
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            ApiManager.getInstance().requestWrapped(userApi.getStatistic(loginUserInfo.id), new ApiSubscriber<Statistic>() {
                @Override
                public void onNextDo(Statistic statistic) {
                    if (statistic != null) {
                        // Replaces only the header text; the score already passed to
                        // MyCoinFragment is not updated.
                        my_coin_num_tv.setText(statistic.getScore() + "");

                    }
                }
            });
        }
    }

    /**
     * Pages over the activity's pre-built fragment list; getItem returns those same instances
     * instead of creating new ones.
     */
    class MyCoinsAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public MyCoinsAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.mFragments = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return mFragments == null ? 0 : mFragments.size();
        }
    }
}
