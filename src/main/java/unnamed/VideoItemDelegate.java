/*
 * Delegate for REFER items whose reference is a VIDEO resource. It runs the parent's common
 * binding and loads the cover at middle size on the same layout the live delegate uses.
 */
package unnamed;

import android.app.Activity;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class VideoItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    public VideoItemDelegate(Activity activity, OnClassmateListener listener) {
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
            if("REFER".equals(item.freshStructType)) {
                FreshResource reference = item.reference;
                // This test never overlaps with the live and news delegates, which check the same
                // structure against other resource types.
                if(reference != null
                        && "VIDEO".equals(reference.resourceType)) {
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
            holder.loadImage(ImageLoaderUtil.toMiddleUrl(reference.imgUrl), R.id.video_cover);
            // The live mark, which the live delegate shows on this layout, is hidden here, so a
            // video row never shows the live badge.
            holder.setVisible(R.id.layout_live_mark,false);
        }
    }
}
