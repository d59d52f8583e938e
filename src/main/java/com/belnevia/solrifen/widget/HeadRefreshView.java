package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.module.basis.util.ui.UIUtils;

/**
 * Pull-to-refresh header: tells the user to pull, to release, and that the page is refreshing.
 */
public class HeadRefreshView extends LinearLayout implements IHeaderView {

    private ProgressBar progressBar;
    private TextView tipText;

    public HeadRefreshView(Context context) {
        this(context, null);
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = UIUtils.dip2px(12);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context);
        int size = UIUtils.dip2px(18);
        LayoutParams barParams = new LayoutParams(size, size);
        barParams.rightMargin = UIUtils.dip2px(8);
        progressBar.setVisibility(GONE);
        addView(progressBar, barParams);

        tipText = new TextView(context);
        tipText.setTextColor(Color.parseColor("#999999"));
        tipText.setTextSize(13);
        tipText.setText("下拉刷新");
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(GONE);
        tipText.setText(fraction < 1f ? "下拉刷新" : "释放刷新");
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            tipText.setText("下拉刷新");
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        tipText.setText("正在刷新...");
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        progressBar.setVisibility(GONE);
        tipText.setText("刷新完成");
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        tipText.setText("下拉刷新");
    }
}
