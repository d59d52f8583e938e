/*
 * Draws a rounded track across the view's padded area and, over it, a rounded fill whose width is
 * the padded width times progress/max, capped at the full width. setMax and setProgress clamp
 * their input and call invalidate, so the next onDraw shows the new values. The height is the
 * exact size the parent gives, or 8dp otherwise.
 */
package com.belnevia.solrifen.widget.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.module.basis.util.ui.UIUtils;

/**
 * Horizontal progress bar with round ends: a grey track and a coloured part for progress/max.
 */
public class RoundCornerProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for both shapes on every draw instead of being allocated per frame.
     */
    private final RectF rect = new RectF();
    private float max = 100;
    private float progress = 0;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(Color.parseColor("#52C7CA"));
    }

    public void setMax(float max) {
        // Zero or a negative max becomes 0, and onDraw then paints only the track.
        this.max = max <= 0 ? 0 : max;
        invalidate();
    }

    public void setProgress(float progress) {
        // Negative progress becomes 0; values above max are capped in onDraw rather than here.
        this.progress = Math.max(0, progress);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height spec that is not exact, wrap_content included, gives 8dp.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : UIUtils.dip2px(8);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so each end is a semicircle.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (max > 0 && progress > 0) {
            // For example, max 100, progress 30 and a 200px padded width give ratio 0.3 and a fill
            // ending 60px from the left; progress 150 is capped at ratio 1.
            float ratio = Math.min(1f, progress / max);
            rect.set(left, top, left + (right - left) * ratio, bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
