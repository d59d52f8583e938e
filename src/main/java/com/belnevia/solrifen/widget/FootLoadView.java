package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.module.basis.util.ui.UIUtils;

/**
 * Load-more footer: tells the user to pull up, to release, and that more is loading.
 */
public class FootLoadView extends LinearLayout implements IBottomView {

    private ProgressBar progressBar;
    private TextView tipText;

    public FootLoadView(Context context) {
        this(context, null);
    }

    public FootLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        tipText.setText("上拉加载更多");
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        progressBar.setVisibility(GONE);
        tipText.setText(fraction < 1f ? "上拉加载更多" : "释放加载");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        progressBar.setVisibility(VISIBLE);
        tipText.setText("正在加载...");
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        if (fraction < 1f) {
            tipText.setText("上拉加载更多");
        }
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(GONE);
        tipText.setText("上拉加载更多");
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        tipText.setText("上拉加载更多");
    }
}
