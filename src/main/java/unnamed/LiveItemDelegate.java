/*
 * Delegate for shared fresh items that reference a live resource. It claims REFER items whose
 * reference type is LIVE, runs the parent's common binding, and then shows the cover and a
 * live-state label on the video layout.
 */
package unnamed;

import android.app.Activity;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class LiveItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    public LiveItemDelegate(Activity activity, OnClassmateListener listener) {
        super(activity, listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_delegate;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (item != null) {
            // Only the resource type separates this delegate from the news and video delegates,
            // which test the same REFER structure against NEWS and VIDEO.
            if("REFER".equals(item.freshStructType)) {
                FreshResource reference = item.reference;
                if(reference != null
                        && "LIVE".equals(reference.resourceType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem item, final int position) {
        if(item == null)
            return;

        bindItem(holder, item, position);

        FreshResource reference = item.reference;
        if(reference != null) {
            // The cover and live mark are set only when a reference exists. With a null reference,
            // only the parent binding runs.
            holder.loadImage(ImageLoaderUtil.toMiddleUrl(reference.imgUrl), R.id.video_cover);
            holder.setVisible(R.id.layout_live_mark,true);

            // LIVE, LIVEIN and LIVEEND map to three labels. Any other or null liveState leaves the
            // label's text unchanged.
            if("LIVE".equals(reference.liveState))
                holder.setText(R.id.live_state,"即将开始");
            else if("LIVEIN".equals(reference.liveState))
                holder.setText(R.id.live_state,"LIVE");
            else if("LIVEEND".equals(reference.liveState))
                holder.setText(R.id.live_state,"回放");
        }
    }
}
