/*
 * Binds a feed item whose reference type is SINGLE_BIG into a row with one large cover, for a list
 * that picks a delegate per item. isForViewType selects the items, getItemViewLayoutId supplies
 * the row layout, and convert fills in the pin marker, cover, title, caption, read count and
 * publish time. The isRecommend flag, set through setIsRecommend, decides whether convert writes
 * the circle name or the author as the caption.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import unnamed.ArrayUtil;
import unnamed.ImageLoaderUtil;

public class SingleBigItemDelegate implements ItemViewDelegate<FreshItem> {

    //为true时显示圈子名称，否则显示作者
    private boolean isRecommend;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_view_item_single_big;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // A null item or a null reference gives false, so such items go to another delegate. The
        // constant-first equals also copes with a null type.
        if (item != null && item.reference != null && "SINGLE_BIG".equals(item.reference.getConsultItemType())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return  false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem freshItem, int position) {
        if (freshItem != null && freshItem.reference != null) {
            FreshResource reference = freshItem.reference;

            //置顶时显示置顶图标
            if (freshItem.isTop){
                holder.setVisible(R.id.category, true);
            }else {
                holder.setVisible(R.id.category, false);
            }
            //隐藏列表播放器
            holder.setVisible(R.id.video_player_list, false);
            // 显示大图
            holder.setVisible(R.id.cover_single_big, true);

            // load image
            String[] imgArray = reference.getImgArray();
            // Only the first image is used, and toBigUrl converts it first. When there are no
            // images, an empty URL is passed.
            if (ArrayUtil.isEmpty(imgArray)) {
                holder.loadConsultImage("", R.id.cover_single_big);
            } else {
                holder.loadConsultImage(ImageLoaderUtil.toBigUrl(imgArray[0]), R.id.cover_single_big);
            }

            holder.setTextAndColor(freshItem.freshId, R.id.content_single_big, "" + reference.title);

            if (isRecommend){
                //圈子名称
                holder.setText(R.id.time_single_big, "" + freshItem.circleName);
            }else{
                //作者
                holder.setText(R.id.time_single_big, "" + reference.originalAuthor);
            }
            //阅读量
            if (freshItem.readNum == 0) {
                holder.setVisible(R.id.author_single_big, false);
            } else {
                holder.setVisible(R.id.author_single_big, true);
                holder.setText(R.id.author_single_big, freshItem.readNum + "阅读");
            }
            //发布时间
            holder.setText(R.id.big_publish_time, freshItem.publishTime);
        }
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

}
