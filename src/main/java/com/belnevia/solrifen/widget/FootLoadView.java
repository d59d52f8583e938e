/*
 * Footer for the refresh layout's load-more gesture, built on TipProgressView: the layout's
 * callbacks switch the tip between the pull, release and loading texts, and the spinner shows only
 * while loading.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Load-more footer: tells the user to pull up, to release, and that more is loading.
 */
public class FootLoadView extends TipProgressView implements IBottomView {

    public FootLoadView(Context context) {
        this(context, null);
    }

    public FootLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "上拉加载更多");
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // At a fraction of 1 or more the tip switches to the release text; at 0.6 it stays on the
        // pull text.
        showTip(false, fraction < 1f ? "上拉加载更多" : "释放加载");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        showTip(true, "正在加载...");
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        // While springing back, only a short pull puts back the pull text; at 1 or more the
        // current text is kept.
        if (fraction < 1f) {
            tipText.setText("上拉加载更多");
        }
    }

    @Override
    public void onFinish() {
        showTip(false, "上拉加载更多");
    }

    @Override
    public void reset() {
        showTip(false, "上拉加载更多");
    }
}
