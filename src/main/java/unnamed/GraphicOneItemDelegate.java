/*
 * Picks and binds the single-picture layout for GRAPHIC fresh items with exactly one image URL.
 * isForViewType stores the split URLs in the imageUrls field and convert reads them back, so the
 * two calls must concern the same item in that order. convert also shows a short-video icon when
 * the item has a small video URL.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * @describe 动态图片（一张）布局
 */

public class GraphicOneItemDelegate implements ItemViewDelegate<FreshItem> {

    /**
     * Written by isForViewType whenever imgUrls is non-empty, whatever the result, and read later
     * by convert.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_graphic_item_one;
    }

    /**
     * 解析图片地址，并判断是否使用该布局
     */
    @Override
    public boolean isForViewType(FreshItem item, int position) {

        if (item != null) {
            String imgUrlsTemp = item.imgUrls;
            if (!TextUtils.isEmpty(imgUrlsTemp)) {
                // String.split drops trailing empty strings, so "a," yields just ["a"] and still
                // counts as one picture.
                if (imgUrlsTemp.contains(","))
                    imageUrls = imgUrlsTemp.split(",");
                else {
                    imageUrls = new String[]{imgUrlsTemp};
                }
                if ("GRAPHIC".equals(item.freshStructType) && imageUrls.length == 1) {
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
        // The date header shows the day. The month is hidden for today or yesterday, and otherwise
        // reads month plus 月.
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
        //动态具体图片
        holder.displayImage(ImageLoaderUtil.toSmallUrl(imageUrls[0]), R.id.one_graphic_one);
        // The video icon is set visible or hidden on every bind, driven only by whether
        // getSmallVideoUrl is empty.
        if(TextUtils.isEmpty(item.getSmallVideoUrl())){
            holder.setVisible(R.id.short_video_icon,false);
        }else{
            holder.setVisible(R.id.short_video_icon,true);
        }
        // The pin marker is cleared explicitly because the row may be recycled.
        if (item.isHomePageTop) {
            holder.setVisible(R.id.home_page_top, true);
        } else {
            holder.setVisible(R.id.home_page_top, false);
        }
    }
}
