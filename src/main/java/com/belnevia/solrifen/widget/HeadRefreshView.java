/*
 * Header for the refresh layout's pull-to-refresh gesture, built on TipProgressView: the layout's
 * callbacks switch the tip between the pull, release, refreshing and done texts, and the spinner
 * shows only while refreshing.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-to-refresh header: tells the user to pull, to release, and that the page is refreshing.
 */
public class HeadRefreshView extends TipProgressView implements IHeaderView {

    public HeadRefreshView(Context context) {
        this(context, null);
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "下拉刷新");
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // At a fraction of 1 or more the tip switches to the release text; at 0.6 it stays on the
        // pull text.
        showTip(false, fraction < 1f ? "下拉刷新" : "释放刷新");
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Only a short pull puts back the pull text while springing back; a pull past 1 keeps the
        // current text.
        if (fraction < 1f) {
            tipText.setText("下拉刷新");
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        showTip(true, "正在刷新...");
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The end listener is called straight after the done text is set; no animation runs in
        // between.
        showTip(false, "刷新完成");
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        showTip(false, "下拉刷新");
    }
}
