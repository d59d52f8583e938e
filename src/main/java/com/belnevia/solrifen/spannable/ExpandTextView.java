/*
 * Stacks a content TextView above a switch TextView. setText either shows all the text, or posts a
 * measurement that runs after layout and shows the switch only when the text is longer than six
 * lines. Clicking the switch flips expanded, and applyState then sets the line limit, the ellipsis
 * and the switch label. expanded, the pending measurement and both views are shared state, and
 * each setText call resets them.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LinkTouchMovement;

/**
 * Text that folds to {@link #MAX_COLLAPSED_LINES} lines with a "全文" / "收起" switch below it when
 * it is longer. Links in the text stay clickable.
 */
public class ExpandTextView extends LinearLayout implements MovementCanTranslateInterface {

    public static final int MAX_COLLAPSED_LINES = 6;

    protected TextView contentText;
    protected TextView expandSwitch;
    private boolean expanded;
    private LinkTouchMovement movement;
    /**
     * The measurement posted by the latest setText, kept so that a newer call can cancel it before
     * it runs.
     */
    private Runnable pendingMeasure;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        contentText = new TextView(getContext());
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setTextSize(15);
        movement = new LinkTouchMovement(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
        contentText.setMovementMethod(movement);
        addView(contentText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        expandSwitch = new TextView(getContext());
        expandSwitch.setTextColor(Color.parseColor("#52C7CA"));
        expandSwitch.setTextSize(15);
        expandSwitch.setVisibility(GONE);
        expandSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
        addView(expandSwitch, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param expanded true shows the whole text with no switch (detail pages); false folds long
     *                 text behind the switch
     */
    public void setText(CharSequence text, boolean expanded) {
        this.expanded = expanded;
        // Cancelling the previous runnable stops a measurement of earlier text from setting the
        // switch for this text.
        contentText.removeCallbacks(pendingMeasure);
        pendingMeasure = null;
        contentText.setText(text);
        if (expanded) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            expandSwitch.setVisibility(GONE);
            return;
        }
        // The limit is lifted first so that the line count is taken on the unrestricted text
        // rather than under the previous six-line limit.
        contentText.setMaxLines(Integer.MAX_VALUE);
        pendingMeasure = new Runnable() {
            @Override
            public void run() {
                // The line count is only known after layout, which is why this is posted; e.g. 7
                // lines fold to 6 with 全文, while exactly 6 lines show no switch.
                boolean foldable = contentText.getLineCount() > MAX_COLLAPSED_LINES;
                expandSwitch.setVisibility(foldable ? VISIBLE : GONE);
                if (foldable) {
                    applyState();
                }
            }
        };
        contentText.post(pendingMeasure);
    }

    private void applyState() {
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        // The ellipsis is set only when folded, so the sixth line ends with one.
        contentText.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        expandSwitch.setText(expanded ? "收起" : "全文");
    }

    public TextView getContentText() {
        return contentText;
    }

    @Override
    public void setMovementCanTranslate(boolean canTranslate) {
        // Passes the pop-up state to the link movement, which decides whether a pressed link's
        // background is restored.
        movement.setRestoreBackground(canTranslate);
    }

    @Override
    public void accordTranslateTvBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
