/*
 * Extends TwinklingRefreshLayout so the refresh animation lasts at least MIN_ANIMATION
 * milliseconds. onRefresh records the start time, and finishRefreshing holds back the real finish
 * until that much time has passed.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 带有最小加载时间的refreshLayout
 */

public class RefreshLayoutMinAnimation extends TwinklingRefreshLayout {

    public static final long MIN_ANIMATION = 1000;
    /**
     * Starts at construction time and is reset on every refresh.
     */
    private long refreshTimestamp = System.currentTimeMillis();

    public RefreshLayoutMinAnimation(Context context) {
        super(context);
    }

    public RefreshLayoutMinAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayoutMinAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        refreshTimestamp = System.currentTimeMillis();
    }


    @Override
    public void finishRefreshing() {
        long nowTime = System.currentTimeMillis();

        // For example, finishing 300 ms after the refresh began posts the real finish 700 ms
        // later. At 1000 ms or more, the refresh finishes at once.
        if (nowTime - refreshTimestamp < MIN_ANIMATION) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    RefreshLayoutMinAnimation.super.finishRefreshing();
                }
            }, MIN_ANIMATION - (nowTime - refreshTimestamp));
        } else {
            RefreshLayoutMinAnimation.super.finishRefreshing();
        }
    }
}
