/*
 * Picks and binds the two-picture layout for GRAPHIC fresh items with exactly two image URLs. The
 * URLs are split in isForViewType into the imageUrls field and read back in convert, so convert
 * depends on that earlier call for the same item. Both pictures are shown as small images with a
 * caption that always reads 共2张 here.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * @describe 动态图片（二张）布局
 */

public class GraphicTwoItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * Carries the split URLs from isForViewType to convert. It is replaced on each call with
     * non-empty imgUrls.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_graphic_item_two;
    }

    /**
     * 解析图片地址，并判断是否使用该布局
     */
    @Override
    public boolean isForViewType(FreshItem item, int position) {

        if (item != null) {
            String imgUrlsTemp = item.imgUrls;
            if (!TextUtils.isEmpty(imgUrlsTemp)) {
                // "p,q" gives two entries and matches. "p,q," also gives two, because split drops
                // the trailing empty string.
                if (imgUrlsTemp.contains(","))
                    imageUrls = imgUrlsTemp.split(",");
                else {
                    imageUrls = new String[]{imgUrlsTemp};
                }
                if ("GRAPHIC".equals(item.freshStructType) && imageUrls.length == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        // The day is shown with the date header. The month is shown as month plus 月 unless the
        // item is today's or yesterday's.
        if (item.isShowDate) {
            holder.setText(R.id.page_day, item.day);


            if (item.isShowToday || item.isShowYerstoday) {
                holder.setVisible(R.id.page_month, false);
            } else {
                holder.setVisible(R.id.page_month, true);
                holder.setText(R.id.page_month, item.month + "月");
            }
            holder.setVisible(R.id.page_day, true);
        } else {
            holder.setVisible(R.id.page_day, false);
            holder.setVisible(R.id.page_month, false);
        }
        //显示内容
        holder.setAtText(R.id.page_content, item);
        //动态具体图片----
        holder.displayImage(ImageLoaderUtil.toSmallUrl(imageUrls[0]), R.id.two_graphic_one);
        // Indexes 0 and 1 exist because the match required exactly two entries.
        holder.displayImage(ImageLoaderUtil.toSmallUrl(imageUrls[1]), R.id.two_graphic_two);
        //总共几张图图片----
        holder.setText(R.id.page_info, "共" + imageUrls.length + "张");

        // The pin marker is set both ways so a recycled row does not keep it.
        if (item.isHomePageTop) {
            holder.setVisible(R.id.home_page_top, true);
        } else {
            holder.setVisible(R.id.home_page_top, false);
        }
    }
}
