/*
 * Indeterminate spinner: onDraw advances a fixed 100-degree arc by elapsed uptime and posts the
 * next frame only while the view is shown. onVisibilityChanged resets the clock so that time spent
 * hidden causes no jump.
 */
package com.module.basis.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不确定进度的转圈指示器：一段圆弧匀速旋转，只在可见时绘制
 */
public class ProgressWheel extends View {

    /**
     * Speed is time-based, so a 16 ms frame turns the arc 270 × 16 / 1000 = 4.32 degrees whatever
     * the frame rate.
     */
    private static final float DEGREES_PER_SECOND = 270f;
    private static final float ARC_LENGTH = 100f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mAngle;
    private long mLastTime;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(3 * density);
        mBarPaint.setColor(Color.parseColor("#4A90E2"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = mBarPaint.getStrokeWidth();
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Inset by the full stroke width so the round-capped stroke stays inside the view; a
        // 100×60 view at density 2 gives a 6 px stroke and bounds (26, 6, 74, 54).
        mBounds.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mLastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (mLastTime != 0) {
            mAngle = (mAngle + (now - mLastTime) * DEGREES_PER_SECOND / 1000f) % 360f;
        }
        mLastTime = now;
        // Canvas angles start at three o'clock, so subtracting 90 places angle 0 at twelve
        // o'clock.
        canvas.drawArc(mBounds, mAngle - 90, ARC_LENGTH, false, mBarPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
