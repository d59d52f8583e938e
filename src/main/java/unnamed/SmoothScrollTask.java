/*
 * A TimerTask that animates a fling on a WheelView, keeping its velocity in currentVelocity
 * between runs. Each run moves totalScrollY one step based on the current velocity. On a
 * non-looping wheel it pins the position and bounces at either end, then cuts the speed by 20 and
 * posts message 1000 to the wheel's handler. Once the speed is 20 or less, it calls cancelFuture
 * and posts 2000 instead. Only the first run caps the starting velocity.
 */
package unnamed;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    final float initialVelocity;

    final WheelView wheelView;

    float currentVelocity;

    public SmoothScrollTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE marks the velocity as not yet set, so the first run sets the real
        // starting value.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at 2000 in either direction: -3500 becomes -2000, while
            // 1500 stays 1500.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);
        } else {
            // The step is velocity times 10 divided by 1000, truncated, so 2000 moves 20 pixels.
            // It is subtracted, so the scroll moves against the sign of the velocity.
            int i = (int) ((currentVelocity * 10F) / 1000F);
            wheelView.totalScrollY = wheelView.totalScrollY - i;
            if (!wheelView.isLoop) {
                float itemHeightSize = wheelView.itemHeight;
                float topHeightSize = (-wheelView.initPosition) * itemHeightSize;
                float botHeightSize = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeightSize;
                // When the scroll is within 0.3 of an item height of an edge, that edge is reset
                // to the position before this step, so the clamp below catches it.
                if (wheelView.totalScrollY - itemHeightSize * 0.3 < topHeightSize) {
                    topHeightSize = wheelView.totalScrollY + i;
                } else if (wheelView.totalScrollY + itemHeightSize * 0.3 > botHeightSize) {
                    botHeightSize = wheelView.totalScrollY + i;
                }
                // Reaching an end pins the scroll there and sets a speed of 40 pointing away from
                // that edge, which gives a short bounce.
                if (wheelView.totalScrollY <= topHeightSize) {
                    currentVelocity = 40F;
                    wheelView.totalScrollY = (int) topHeightSize;
                } else if (wheelView.totalScrollY >= botHeightSize) {
                    wheelView.totalScrollY = (int) botHeightSize;
                    currentVelocity = -40F;
                }
            }
            // The speed moves 20 closer to zero on each run. Starting from 2000 it takes 99 runs
            // to reach 20, and the 100th run stops the animation.
            if (currentVelocity < 0.0F) {
                currentVelocity = currentVelocity + 20F;
            } else {
                currentVelocity = currentVelocity - 20F;
            }
            wheelView.handler.sendEmptyMessage(1000);
        }
    }
}
