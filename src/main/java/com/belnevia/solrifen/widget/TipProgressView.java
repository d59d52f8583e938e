package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;

/**
 * A centred row of a small progress bar (hidden at first) and a grey tip: the body of the
 * pull-to-refresh header and of the load-more footer.
 */
abstract class TipProgressView extends LinearLayout {

    protected ProgressBar progressBar;
    protected TextView tipText;

    TipProgressView(Context context, AttributeSet attrs, int defStyleAttr, String firstTip) {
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
        tipText.setText(firstTip);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }

    /**
     * Shows or hides the progress bar and sets the tip.
     */
    protected void showTip(boolean loading, String tip) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tipText.setText(tip);
    }
}
