/*
 * Circular water-level indicator: setProgress clamps and stores a 0–100 level, setWavePhase shifts
 * the wave, and both invalidate. onDraw builds a closed path under a sine wave across the
 * inscribed square, clips it to the circle and strokes the border on top.
 */
package com.module.basis.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形的水波进度：圆内的水位表示进度（0-100），水面是一条随相位移动的正弦波
 */
public class WaveProgressView extends View {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();
    private float mProgress;
    private float mWavePhase;

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.parseColor("#4A90E2"));
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(Color.parseColor("#884A90E2"));
    }

    /**
     * 进度 0-100
     */
    public void setProgress(float progress) {
        // 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * 水波的相位（弧度），改变它让水面移动
     */
    public void setWavePhase(float phase) {
        mWavePhase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Reducing the radius by the full border width keeps the stroke, which is centred on the
        // circle, inside the content box.
        float radius = size / 2f - mBorderPaint.getStrokeWidth();
        float left = cx - radius;
        float top = cy - radius;
        float diameter = radius * 2;
        // Example: a 200 px square view at density 1 has radius 98 and diameter 196; at progress
        // 50 the wave's centre line sits 98 px below the top, at cy, and the amplitude is 9.8 px.
        float waterTop = top + diameter * (1 - mProgress / 100f);
        float amplitude = diameter * 0.05f;

        mWavePath.reset();
        // The path starts at the square's bottom-left, follows one full sine period in 2 px steps,
        // then returns along the bottom, so closing it fills everything below the water line.
        mWavePath.moveTo(left, top + diameter);
        for (float x = 0; x <= diameter; x += 2) {
            double angle = 2 * Math.PI * x / diameter + mWavePhase;
            mWavePath.lineTo(left + x, (float) (waterTop + amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(left + diameter, top + diameter);
        mWavePath.close();

        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle trims the rectangular fill to the round shape; the border is
        // drawn after restore so it is not clipped.
        canvas.clipPath(mClipPath);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
    }
}
