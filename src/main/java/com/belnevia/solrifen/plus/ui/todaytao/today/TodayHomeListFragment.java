/*
 * Hosts a two-page ViewPager whose titles come from titles and whose pages are the fragments added
 * to fragmentList in onViewCreated, with a SlidingTabLayout bound to the pager. Entering page 1
 * sends a tracking event, and both the page listener and the tab listener send it. Each onResume
 * drops the cached popup and requests the user's maker list, then installs a title-bar
 * right-action handler whose menu text and target depend on whether that list has entries. Back on
 * the title bar posts RefreshHomeTaoEvent before finishing the activity, and MakerApplySucessEvent
 * arrives through EventBus.
 */
package com.belnevia.solrifen.plus.ui.todaytao.today;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.MakerApplySucessEvent;
import com.belnevia.solrifen.plus.model.MakerMyListBean;
import com.belnevia.solrifen.plus.ui.todaytao.makerlist.MakerListFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.TaoListFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.event.RefreshHomeTaoEvent;
import com.belnevia.solrifen.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.UrlRouter;

public class TodayHomeListFragment extends MvpFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.anchor)
    View anchor;


    /**
     * Its length is the adapter's page count, so it must stay equal to the number of fragments
     * added to fragmentList, or getItem would index past the list.
     */
    String[] titles = {"二手淘", "校内帮"};

    /**
     * Filled in tab order in onViewCreated: index 0 is TaoListFragment and index 1 is
     * MakerListFragment.
     */
    List<Fragment> fragmentList = new ArrayList<>(2);

    public static TodayHomeListFragment newInstance() {
        return new TodayHomeListFragment();
    }

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_home_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pages are added before initViews so that the adapter set there can serve both
        // positions.
        fragmentList.add(TaoListFragment.newInstance());
        fragmentList.add(MakerListFragment.newInstance());
        initViews();
    }

    private void initViews() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back does more than close the screen: sendEventBusSignal first asks the home
                // data to refresh.
                sendEventBusSignal();
            }
        });

        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The search tap is tracked before routing, and openTaoSearch gets null as its
               // second argument.
               ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),new SecondHandClickEventProperty("点击搜索").toJsonObject());
                UrlRouter.openTaoSearch(getNotNullContext(),null);
            }
        });


        // The child fragment manager is used because the pages live inside this fragment; getItem
        // hands back the same instances held in fragmentList.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                // The count comes from titles rather than fragmentList; each holds two entries.
                return titles.length;
            }
        });

        // The strip is bound after setAdapter so it can read the pager's pages, and its tab texts
        // come from titles.
        tabLayout.setViewPager(viewPager, titles);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the MakerListFragment page; selecting page 0 sends nothing.
                if (position == 1) {
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),new SecondHandClickEventProperty("进入校内帮").toJsonObject());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps send the same event as onPageSelected; onTabReselect does nothing, so
                // tapping the current tab again is not tracked.
                if (position == 1) {
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),new SecondHandClickEventProperty("进入校内帮").toJsonObject());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the cached popup makes the next right-action tap rebuild the menu with the
        // hasMakerList value from this new request, so the menu follows changes made while the
        // screen was away.
        popMenus = null;
        initPopMenus();
    }


    /**
     * Built on the first right-action tap after each request and reused until onResume clears it;
     * the menu item handlers read this field to dismiss it.
     */
    CustomPopWindow popMenus;
    // The menu entry for the school helper depends on whether the user already has maker entries
    public void initPopMenus() {
        // Only whether the returned list is empty matters here; the items themselves are not read.
        ApiManager.getInstance().requestWrapped(BasePresenter.makerApi.getMakerMyList(0,1) , new ApiSubscriber<List<MakerMyListBean>>() {
            @Override
            public void onNextDo(List< MakerMyListBean> datas) {

                // A null result and an empty list both count as having no maker entries.
                final boolean hasMakerList = datas != null && datas.size() > 0;

                // The response can arrive after the views are unbound, when titleBar has been set
                // to null; the check skips installing the handler then.
                if(titleBar != null){
                    titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(popMenus == null){
                                View menuView = LinearLayout.inflate(getNotNullContext(), R.layout.today_menus, null);
                                // With entries, the item opens the user's maker list; without
                                // entries, the else branch retitles it and opens the publish page
                                // instead.
                                if(hasMakerList){
                                    ((TextView)menuView.findViewById(R.id.tv_school_helper)).setText("我的校内帮");
                                    menuView.findViewById(R.id.tv_school_helper).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // popMenus is already assigned here, because the menu
                                            // is only shown after the popup is created below.
                                            popMenus.dissmiss();
                                            UrlRouter.openMyMakerList(getActivity());
                                        }
                                    });
                                }else {
                                    ((TextView)menuView.findViewById(R.id.tv_school_helper)).setText("申请校内帮");
                                    menuView.findViewById(R.id.tv_school_helper).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popMenus.dissmiss();
                                            UrlRouter.openMakerProductPublish(getActivity());
                                        }
                                    });
                                }

                                menuView.findViewById(R.id.tv_school_helper_order).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenus.dissmiss();
                                        UrlRouter.openMakerMyOrderList(getNotNullContext());
                                    }
                                });

                                menuView.findViewById(R.id.tv_my_tao_list).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenus.dissmiss();
                                        UrlRouter.openMyTaoList(getNotNullContext());
                                    }
                                });

                                menuView.findViewById(R.id.tv_safety_pact).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popMenus.dissmiss();
                                        BrowsePageActivity.open("","https://microapp.campus.example/commonservices/detail_rules/index.html#/tao-law");
                                    }
                                });

                                // The popup is built only after every item handler is attached to
                                // menuView.
                                popMenus = new CustomPopWindow.Builder(getNotNullContext())
                                        .setView(menuView).create();

                            }

                            // Runs on every tap, for a new or a reused popup, placing it below the
                            // anchor view.
                            popMenus.showAsDropDown(anchor);

                        }
                    });
                }

            }
        });

    }




    @Override
    protected boolean isNeedEventBus() {
        // Opts into EventBus so the subscriber below can receive MakerApplySucessEvent.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyMakerScuess(MakerApplySucessEvent event) {
       // Events with isInner set to true show no alert here.
       if(!event.isInner){
           alertSuccess("提交成功");
       }
    }

    //通知刷新首页数据
    public void sendEventBusSignal() {
        // The refresh event is posted before finishing so that subscribers receive it whether or
        // not an activity is attached; getActivity returns null once the fragment is detached, and
        // then only the post happens.
        EventBus.getDefault().post(new RefreshHomeTaoEvent());
        if(getActivity() != null){
            getActivity().finish();
        }
    }
}
