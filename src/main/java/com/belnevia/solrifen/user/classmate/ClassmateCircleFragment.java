/*
 * Hosts the classmate circle screen as a ViewPager of child fragments. Once the view exists,
 * initData puts the school circle page first. Only when the tenant's ybSwitch contains "YMM" does
 * it add a second page, show the tab strip and track selection of that page; otherwise it hides
 * the tabs and shows a title bar whose click scrolls the school list to the top. The new-post flag
 * is passed through to the school page, so outside callers read and set it through this fragment.
 */
package com.belnevia.solrifen.user.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.YBChannelClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.base.MvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 同学圈
 */
public class ClassmateCircleFragment extends MvpFragment {
    /**
     * The four bound views are filled in by ClassmateCircleFragment_ViewBinding; initData uses all
     * of them, so it has to run after binding.
     */
    @BindView(R.id.classmate_tab)
    SlidingTabLayout classmateTab;
    @BindView(R.id.classmate_page)
    ViewPager classmatePage;
    @BindView(R.id.tv_circle_title)
    TextView tvCircleTitle;
    @BindView(R.id.relative_class_mate_title)
    RelativeLayout relativeClassMateTitle;

    /**
     * Always set in initData (reusing a restored instance when present) and placed at index 0. The new-post methods below guard against
     * null for calls made before onViewCreated.
     */
    SchoolCircleFragment schoolCircleFragment;
    /**
     * Stays null unless the tenant switch turns on the second tab.
     */
    EasySightingFragment easySightingFragment;// 易瞄瞄

    public static ClassmateCircleFragment newInstance(){
      return  new ClassmateCircleFragment();

    }

    /**
     * Starts false and is set only in initData, so a null tenant or an empty switch keeps the
     * single-page layout.
     */
    boolean isDefault;//是否显示易瞄瞄页签
    /**
     * Rebuilt on each initData call; both adapters read their pages from it, so its order is the
     * tab order.
     */
    List<Fragment> fragmentList;
    /**
     * Assigned only in the two-tab branch and stays null otherwise.
     */
    String[] tabTitles  ;

    /**
     * The fragment keeps no presenter, so there is nothing to inject.
     */
    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classmate_circle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView is empty; all setup happens in initData, which needs the bound views.
        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        fragmentList=new ArrayList<>();
        // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>". After a
        // state restore, page 0 may already be in the child manager, and the adapter shows that
        // instance instead of calling getItem, so reusing it keeps schoolCircleFragment pointing
        // at the page that is actually shown.
        Fragment restoredSchool = getChildFragmentManager().findFragmentByTag("android:switcher:" + classmatePage.getId() + ":0");
        schoolCircleFragment = restoredSchool instanceof SchoolCircleFragment ? (SchoolCircleFragment) restoredSchool : SchoolCircleFragment.newInstance();
        fragmentList.add(schoolCircleFragment);


       // When the tenant info is null, isDefault stays false and the single-page branch runs.
       TenantInfo  tenantInfo = SystemManager.getInstance().getTenantInfo();

        if (tenantInfo != null) {
            String ybSwitch = tenantInfo.ybSwitch;
            if (!TextUtils.isEmpty(ybSwitch)) {
                // A plain substring test: a value such as "ABC,YMM" gives true, and any string
                // without "YMM" gives false.
                isDefault = ybSwitch.contains("YMM");
            }
        }
        if (isDefault) {
            classmateTab.setVisibility(View.VISIBLE);
            relativeClassMateTitle.setVisibility(View.GONE);
             // tabTitles and fragmentList both hold two entries here, index for index, so title 0
             // names the school page and title 1 names the second page.
             tabTitles=new String[2];
            tabTitles[0]="校内圈";
            tabTitles[1]="易瞄瞄";
             easySightingFragment = EasySightingFragment.newInstance();
            fragmentList.add( easySightingFragment);
            // Both pages are kept in memory by this adapter type, which is why the fields can go
            // on referring to them.
            classmatePage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }
            });
            classmatePage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 1 is the second page; onPageSelected fires for swipes as well as
                    // tab taps, so both are tracked.
                    if(position==1){
                        //点击易瞄瞄 添加神策事件
                        ShenCeHelper.track(ShenCeEvent.CLICK_YB_CHANNEL.getActionName(), new YBChannelClickEventProperty("易瞄瞄").toJsonObject());

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            classmateTab.setViewPager( classmatePage, tabTitles);
        } else {
            // Single-page branch: the pager gets only the school page, and the title bar stands in
            // for the tabs.
            classmateTab.setVisibility(View.GONE);
            relativeClassMateTitle.setVisibility(View.VISIBLE);
            relativeClassMateTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Never null here, because initData assigns schoolCircleFragment before it
                    // builds this listener.
                    schoolCircleFragment.scrollToTop();
                }
            });
            // Bolds the title through the paint instead of a bold typeface.
            tvCircleTitle.getPaint().setFakeBoldText(true);
            tvCircleTitle.setText(TenantInfo.getCircleName());
            // Same adapter as in the two-tab branch, but with one page, so nothing can be swiped
            // to.
            classmatePage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }
            });
        }
    }


    /**
     * 获取是否有新动态
     */
    public boolean isHasNewFresh() {
        // Returns false when called before initData has created the school page.
        return schoolCircleFragment == null ? false : schoolCircleFragment.isHasNewFresh();
    }

    /**
     * 设置有新动态
     */
    public void setHasNewFresh(boolean hasNewFresh) {
        // Before the school page exists, the flag is dropped rather than kept for later.
        if (schoolCircleFragment != null) {
            schoolCircleFragment.setHasNewFresh(hasNewFresh);
        }
    }
}
