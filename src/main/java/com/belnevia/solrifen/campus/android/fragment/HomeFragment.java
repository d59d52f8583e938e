/*
 * Hosts two child pages behind a row of text tabs. onCreateView builds one equal-width tab per
 * entry of TOP_PAGES. selectTopTab adds the chosen page on first use and shows it again later,
 * hides the other page and recolours the tabs. mCurrentTopTab keeps the choice, so switchTopTab
 * before the view exists only records it and onViewCreated applies it.
 */
package com.belnevia.solrifen.campus.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.ui.fragment.BaseFragment;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;

/**
 * The home tab: the news page and the job page under a top tab bar named by their pages. Each
 * page is created the first time its tab is shown.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Order matters: index 0 is built as RecommendFragment and any other as FindJobFragment, and
     * each entry's enum name is its page's fragment tag.
     */
    private static final FragmentConfigEnum[] TOP_PAGES = {FragmentConfigEnum.news, FragmentConfigEnum.job};
    private static final int TAB_COLOR = Color.parseColor("#666666");
    private static final int TAB_SELECT_COLOR = Color.parseColor("#52C7CA");

    private final TextView[] mTopTabs = new TextView[TOP_PAGES.length];
    /**
     * Index into TOP_PAGES of the page to show, 0 until changed.
     */
    private int mCurrentTopTab;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        LinearLayout tabBar = (LinearLayout) root.findViewById(R.id.home_top_tab_bar);
        for (int i = 0; i < TOP_PAGES.length; i++) {
            final int index = i;
            TextView tab = new TextView(getActivity());
            tab.setText(TOP_PAGES[i].getPageName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTopTab(index);
                }
            });
            // Zero width with weight 1 splits the bar evenly between the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTopTabs[i] = tab;
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectTopTab(mCurrentTopTab);
    }

    /**
     * Shows the page with this name (as the top tab shows it), now or once the view is made;
     * other names change nothing.
     */
    public void switchTopTab(String tabName) {
        for (int i = 0; i < TOP_PAGES.length; i++) {
            if (TOP_PAGES[i].getPageName().equals(tabName)) {
                mCurrentTopTab = i;
                // Without a view the tabs and container do not exist yet; onViewCreated selects
                // the recorded index later.
                if (getView() != null) {
                    selectTopTab(i);
                }
                return;
            }
        }
    }

    private void selectTopTab(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < TOP_PAGES.length; i++) {
            // Pages are found by tag, so a page the child manager already holds is shown again,
            // not added twice.
            Fragment page = getChildFragmentManager().findFragmentByTag(TOP_PAGES[i].name());
            if (i == index && page == null) {
                page = i == 0 ? new RecommendFragment() : new FindJobFragment();
                transaction.add(R.id.home_top_content, page, TOP_PAGES[i].name());
            } else if (i == index) {
                transaction.show(page);
            } else if (page != null) {
                transaction.hide(page);
            }
            mTopTabs[i].setTextColor(i == index ? TAB_SELECT_COLOR : TAB_COLOR);
        }
        // Allowing state loss lets a switch commit even after state was saved, though such a
        // change may not survive a restore.
        transaction.commitAllowingStateLoss();
        mCurrentTopTab = index;
    }
}
