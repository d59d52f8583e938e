/*
 * Drives a WaveProgressView with two ValueAnimators: one loops the wave phase and the other moves
 * the water level. initWaveView starts the level toward 90 over five seconds. setProgress later
 * carries the level from wherever it is to 100 and then stops the wave loop. onDestroy cancels
 * both animators and drops the view, and initWaveView calls it first, so one helper drives one
 * view at a time.
 */
package com.module.basis.ui.view.widget;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 驱动页面加载时的 WaveProgressView：initWaveView 后水位慢慢上升到 90 并持续波动，
 * setProgress() 表示加载完成，水位升到 100 后停止
 */
public class WaveProgressUtil {

    private WaveProgressView mWaveView;
    private ValueAnimator mWaveAnimator;
    private ValueAnimator mProgressAnimator;

    public void initWaveView(WaveProgressView waveView) {
        onDestroy();
        mWaveView = waveView;
        if (waveView == null) {
            return;
        }
        waveView.setProgress(0);
        // A linear sweep of one full 2π period per second, repeated, keeps the wave moving
        // smoothly because the sine repeats exactly at the wrap.
        mWaveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mWaveAnimator.setDuration(1000);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mWaveView != null) {
                    mWaveView.setWavePhase((Float) animation.getAnimatedValue());
                }
            }
        });
        mWaveAnimator.start();
        animateProgress(90, 5000);
    }

    /**
     * 加载完成：水位升到 100，随后停止动画
     */
    public void setProgress() {
        if (mWaveView == null) {
            return;
        }
        animateProgress(100, 300);
        // Added right after start, before the 300 ms run can finish, so the wave loop stops once
        // the level reaches 100.
        mProgressAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (mWaveAnimator != null) {
                    mWaveAnimator.cancel();
                }
            }
        });
    }

    /**
     * 停止所有动画并释放 View
     */
    public void onDestroy() {
        if (mProgressAnimator != null) {
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
            mWaveAnimator = null;
        }
        mWaveView = null;
    }

    private void animateProgress(float target, long duration) {
        if (mProgressAnimator != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
            // otherwise let an earlier setProgress listener stop the wave.
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
        }
        // Starts from the view's current level, so a replaced animation continues without a jump:
        // calling setProgress at level 60 animates 60 to 100. This reads mWaveView, so callers
        // check it for null first.
        mProgressAnimator = ValueAnimator.ofFloat(mWaveView.getProgress(), target);
        mProgressAnimator.setDuration(duration);
        mProgressAnimator.setInterpolator(new DecelerateInterpolator());
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mWaveView != null) {
                    mWaveView.setProgress((Float) animation.getAnimatedValue());
                }
            }
        });
        mProgressAnimator.start();
    }
}
