/*
 * Turns Handler messages into WheelView actions, so redraw, fling and selection run on the thread
 * whose Looper this Handler uses.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bigkoo.pickerview.lib.WheelView;

public final class WheelViewHandler extends Handler {

    final WheelView wheelView;

    public WheelViewHandler(WheelView wheelView) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // messages are handled on that thread.
        super();
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000 redraws, 2000 starts a fling smooth scroll, and 3000 fires item selection. Any
        // other what value is ignored.
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;

            case 2000: {
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            }
            case 3000: {
                wheelView.onItemSelected();
                break;
            }

        }
    }
}
