/*
 * Binds text-only posts in a dated feed. It claims FreshItem entries whose struct type is
 * "GRAPHIC" and that have no image URLs. It then shows an optional day and month header, the post
 * text, and a marker driven by isHomePageTop. The header comes entirely from each item's date
 * flags, so those flags must be set before the item is bound.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class TextItemDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_text_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (item == null) {
            return false;
        } else {
            String imgUrls = item.imgUrls;
            // The constant comes first in the comparison, so a null freshStructType simply fails.
            // A null imgUrls counts as having no images.
            return "GRAPHIC".equals(item.freshStructType) && TextUtils.isEmpty(imgUrls);
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem freshItem, int position) {
        if (freshItem.isShowDate) {
            holder.setText(R.id.page_day, freshItem.day);
            // For items flagged as today or yesterday only the day label shows. Otherwise the
            // month gets the "月" suffix, so month 3 is shown as "3月".
            if (freshItem.isShowToday || freshItem.isShowYerstoday) {
                holder.setVisible(R.id.page_month, false);
            } else {
                holder.setVisible(R.id.page_month, true);
                holder.setText(R.id.page_month, freshItem.month+ "月");
            }
            holder.setVisible(R.id.page_day, true);
        } else {
            // Both labels are hidden explicitly so that a recycled row never keeps another item's
            // date header.
            holder.setVisible(R.id.page_day, false);
            holder.setVisible(R.id.page_month, false);
        }
        holder.setAtText(R.id.page_text_content, freshItem);

        // Both branches set visibility for the same recycling reason.
        if (freshItem.isHomePageTop) {
            holder.setVisible(R.id.home_page_top, true);
        } else {
            holder.setVisible(R.id.home_page_top, false);
        }
    }
}
