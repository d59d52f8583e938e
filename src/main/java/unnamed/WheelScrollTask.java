/*
 * A TimerTask that eases a WheelView by offset pixels. Each run moves totalScrollY by a shrinking
 * step and posts message 1000 to the wheel's handler. It stops the timer with cancelFuture plus
 * message 3000 once the distance is used up, or once a non-looping wheel would pass its first or
 * last item.
 */
package unnamed;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {
  final WheelView wheelView;
  int offset;
  /**
   * Integer.MAX_VALUE marks the first run, which loads offset.
   */
  int remainingDistance = Integer.MAX_VALUE;
  int scrollStep = 0;

  public WheelScrollTask(WheelView wheelView, int offset) {
    this.wheelView = wheelView;
    this.offset = offset;
  }

  @Override
  public final void run() {

    if (this.remainingDistance == Integer.MAX_VALUE) {
      this.remainingDistance = this.offset;
    }

    // Move a tenth of the remaining distance per tick, at least one pixel
    this.scrollStep = (int) (this.remainingDistance * 0.1F);
    // Example: 25 moves 2, leaving 23; 9 truncates to 0 and becomes 1; -7 becomes -1.
    if (this.scrollStep == 0) {
      if (this.remainingDistance < 0) {
        this.scrollStep = -1;
      } else {
        this.scrollStep = 1;
      }
    }

    if (Math.abs(this.remainingDistance) <= 1) {
      this.wheelView.cancelFuture();
      this.wheelView.handler.sendEmptyMessage(3000);
    }

    else {
      this.wheelView.totalScrollY += this.scrollStep;
      if (!this.wheelView.isLoop) {
        float itemHeight = this.wheelView.itemHeight;
        float top = (-this.wheelView.initPosition) * itemHeight;
        float bottom = (this.wheelView.getItemsCount() - 1 - this.wheelView.initPosition)
            * itemHeight;
        // With initPosition 2, itemHeight 40 and 5 items the range is -80 to 80; reaching either
        // end undoes the step and stops.
        if (this.wheelView.totalScrollY <= top || this.wheelView.totalScrollY >= bottom) {
          this.wheelView.totalScrollY -= this.scrollStep;
          this.wheelView.cancelFuture();
          this.wheelView.handler.sendEmptyMessage(3000);
          return;
        }
      }

      this.wheelView.handler.sendEmptyMessage(1000);
      remainingDistance = remainingDistance - scrollStep;
    }
  }
}
