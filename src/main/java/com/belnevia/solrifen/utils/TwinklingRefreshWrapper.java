/*
 * Sets up a TwinklingRefreshLayout with custom header and footer views, pull-to-refresh, load-more
 * and auto-load, and forwards the layout's refresh and load-more events to a two-method
 * OnRefreshListener. After each page arrives, callers end the animation with finishLoading and
 * switch load-more on or off based on item or total counts.
 */
package com.belnevia.solrifen.utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import unnamed.RefreshListener;

/**
 * 下拉刷新以及加载的封装
 */

public class TwinklingRefreshWrapper {

    private TwinklingRefreshLayout refreshLayout;
    private OnRefreshListener refreshListener;

    /**
     * With a null layout, setup and finishLoading do nothing. refreshListener must be non-null by
     * the time the layout fires an event, because the callbacks call it directly.
     */
    public TwinklingRefreshWrapper(TwinklingRefreshLayout refreshLayout, OnRefreshListener refreshListener) {
        this.refreshLayout = refreshLayout;
        this.refreshListener = refreshListener;
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        if (refreshLayout != null) {
            HeadRefreshView headView = new HeadRefreshView(UIUtils.getContext());
            refreshLayout.setHeaderView(headView);

            FootLoadView footView = new FootLoadView(UIUtils.getContext());
            refreshLayout.setBottomView(footView);
            refreshLayout.setOverScrollBottomShow(true); // 底部当加载全部时可以滑动
            refreshLayout.setEnableOverScroll(true);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(true); // 上拉加载可用
            refreshLayout.setAutoLoadMore(true); // 设置自动加载

            // Each callback runs its superclass method first and then passes the event to the
            // wrapper's listener.
            refreshLayout.setOnRefreshListener(new RefreshListener() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    super.onRefresh(refreshLayout);
                    TwinklingRefreshWrapper.this.refreshListener.onRefresh();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    super.onLoadMore(refreshLayout);
                    TwinklingRefreshWrapper.this.refreshListener.onLoadMore();
                }
            });
        }
    }

    /**
     * 停止loading 动画
     */
    public void finishLoading(boolean refresh) {
        // true ends the pull-down refresh animation and false ends the load-more footer, so pass
        // the flag that matches the event that started it.
        if (refreshLayout != null) {
            if (refresh) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 按条目数设置是否可上拉加载
     * @param itemCount
     */
    public void setLoadMoreByItemCount(int itemCount) {
        // A page with fewer than 10 items is treated as the last one: 9 items turn load-more off,
        // while 10 or more turn it on. Unlike finishLoading, this method needs a non-null
        // refreshLayout.
        if (itemCount < 10) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
    }

    /**
     * @desc 上拉加载以及自动加载
     * @param itemCount
     */
    public void setLoadMoreAndAutoByItemCount(int itemCount) {
        // Uses the same rule with a threshold of 20 and also switches auto-load. For example, 19
        // disables both and 20 enables both.
        if (itemCount < 20) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setAutoLoadMore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setAutoLoadMore(true);
        }
    }

    /**
     * @desc 上拉加载以及自动加载
     * @param totalCount
     */
    public void setLoadMoreAndAutoByTotalCount(int totalCount) {
        // Uses the total count instead of the page size. Below 1000 both are off, so 999 disables
        // them and 1000 enables them.
        if (totalCount < 1000) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setAutoLoadMore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setAutoLoadMore(true);
        }
    }

    public interface OnRefreshListener {

        void onRefresh();

        void onLoadMore();
    }

}
