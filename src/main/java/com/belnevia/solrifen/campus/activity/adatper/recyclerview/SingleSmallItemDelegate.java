/*
 * Binds a feed item whose reference type is SINGLE_SMALL into a row with a small cover, under the
 * same delegate contract as the large-cover variant. isForViewType selects the items,
 * getItemViewLayoutId gives the layout, and convert fills in the pin marker, cover, title,
 * caption, read count and publish time. Unlike the large variant, convert never changes the
 * visibility of a video player or a cover view.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import unnamed.ArrayUtil;
import unnamed.ImageLoaderUtil;

public class SingleSmallItemDelegate implements ItemViewDelegate<FreshItem> {

    //为true时显示圈子名称，否则显示作者
    private boolean isRecommend;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_view_item_single_small;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (item != null && item.reference != null && "SINGLE_SMALL".equals(item.reference.getConsultItemType())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return  false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem freshItem, final int position) {
        //置顶时显示置顶图标
        if (freshItem != null && freshItem.reference != null) {
            if (freshItem.isTop){
                holder.setVisible(R.id.category, true);
            }else {
                holder.setVisible(R.id.category, false);
            }

            FreshResource reference = freshItem.reference;

            // load image
            String[] imgArray = reference.getImgArray();
            if (ArrayUtil.isEmpty(imgArray)) {
                holder.loadConsultImage("", R.id.single_small_cover);
            } else {
                // Only the first image is loaded, converted by toMiddleUrl rather than the
                // large-size URL. When there are no images, an empty URL is passed.
                holder.loadConsultImage(ImageLoaderUtil.toMiddleUrl(imgArray[0]), R.id.single_small_cover);
            }

            // freshId goes to setTextAndColor along with the title. The "" prefix hands it a
            // String even when title is null.
            holder.setTextAndColor(freshItem.freshId, R.id.content_single_small, "" + reference.title);

            if (isRecommend){
                //圈子名称
                holder.setText(R.id.single_small_time, "" + freshItem.circleName);
            }else{
                //作者
                holder.setText(R.id.single_small_time, "" + reference.originalAuthor);
            }

            //设置阅读量
            if (freshItem.readNum == 0) {
                // A readNum of 0 hides the label; otherwise a readNum of 12 is shown as "12阅读".
                holder.setVisible(R.id.author_single_small, false);
            } else {
                holder.setVisible(R.id.author_single_small, true);
                holder.setText(R.id.author_single_small, freshItem.readNum + "阅读");
            }

            //设置发布时间
            holder.setText(R.id.small_publish_time, freshItem.publishTime);
        }

    }

    /**
     * The flag is only stored, so it affects rows bound by later convert calls. It starts as
     * false, so authors are shown until true is set.
     */
    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }
}
