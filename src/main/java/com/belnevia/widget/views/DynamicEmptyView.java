package com.belnevia.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

/**
 * Stands over a screen's content while it loads (a spinner) or after loading failed (a quiet
 * text that asks to tap it to try again); hidden once the content is there.
 */
public class DynamicEmptyView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView quietView;
    private OnEmptyViewClickListener listener;

    public interface OnEmptyViewClickListener {
        void onQuietViewClick();
    }

    public DynamicEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        quietView = new TextView(context);
        quietView.setText(R.string.dynamic_empty_retry);
        quietView.setGravity(Gravity.CENTER);
        quietView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuietViewClick();
                }
            }
        });
        addView(quietView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Catches touches so the content below is not used while this view shows.
        setClickable(true);
        showContent();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        quietView.setVisibility(GONE);
    }

    public void showQuietView() {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        quietView.setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    /**
     * Loading is over: the content shows.
     */
    public void hideLoading() {
        showContent();
    }

    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        this.listener = listener;
    }
}
