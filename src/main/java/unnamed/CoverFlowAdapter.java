package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

/**
 * Cover flow adapter whose covers each sit in a frame of their own size: the frame is the
 * cover flow's item and the cover its first child, which is what item clicks look for.
 */
public abstract class CoverFlowAdapter extends FancyCoverFlowAdapter {

    /**
     * The cover for the position; convertView is a cover made earlier, to reuse.
     */
    public abstract View getCoverItem(int position, View convertView, ViewGroup parent);

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        FrameLayout frame = (FrameLayout) reusableView;
        View old = frame == null ? null : frame.getChildAt(0);
        if (frame == null) {
            frame = new FrameLayout(parent.getContext());
        }
        View cover = getCoverItem(position, old, parent);
        if (cover != old) {
            frame.removeAllViews();
            if (cover.getParent() != null) {
                ((ViewGroup) cover.getParent()).removeView(cover);
            }
            frame.addView(cover);
        }
        ViewGroup.LayoutParams p = cover.getLayoutParams();
        frame.setLayoutParams(new FancyCoverFlow.LayoutParams(p.width, p.height));
        return frame;
    }
}
