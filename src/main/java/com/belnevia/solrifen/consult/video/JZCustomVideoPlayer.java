/*
 * Extends the standard JZVideo player with a duration label laid over the bottom-end corner. init
 * builds the label and adds it to the player. The state callbacks show it in the normal and
 * auto-complete states and hide it while preparing. The label is public and no text is set here,
 * so its text comes from callers.
 */
package com.belnevia.solrifen.consult.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The article video player: the standard player with the video's length shown in the corner of
 * the cover until playback starts.
 */
public class JZCustomVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Null until init creates it, which is why each state callback checks it first.
     */
    public TextView duration;

    public JZCustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(12);
        // White 12 sp text on a translucent black strip with 4 dp of horizontal padding.
        duration.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = UIUtils.dip2px(4);
        duration.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = UIUtils.dip2px(8);
        params.setMargins(margin, margin, margin, margin);
        addView(duration, params);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (duration != null) {
            duration.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (duration != null) {
            // Hidden from preparation onward so it does not cover the video; only the normal and
            // auto-complete callbacks show it again.
            duration.setVisibility(GONE);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (duration != null) {
            duration.setVisibility(VISIBLE);
        }
    }
}
