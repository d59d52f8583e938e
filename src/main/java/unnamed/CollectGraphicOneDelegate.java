/*
 * Binds a collected, non-deleted "GRAPHIC" post with exactly one image to a single-thumbnail
 * layout, adding a video icon when the post carries a short video. isGraphicOne splits imgUrls
 * into the imageUrls field and bindGraphicOne reads the first entry of that field. Binding thus
 * depends on isGraphicOne having last been run for the same item.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 收藏 -- 一张图片
 * </pre>
 */
public class CollectGraphicOneDelegate implements ItemViewDelegate<FreshCollectVo> {
    /**
     * Written by isGraphicOne on every non-empty imgUrls, whatever the outcome, and read by
     * bindGraphicOne.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_one;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isGraphicOne(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindGraphicOne(holder, o, position);
    }


    @Override
    public boolean isDefault() {
        return false;
    }

    //image 类型且只有一张图片
    public boolean isGraphicOne(FreshCollectVo item, int position) {
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                String images = freshItem.imgUrls;
                if (!TextUtils.isEmpty(images)) {
                    // A string without a comma becomes a one-element array directly; "a.jpg," also
                    // ends up with one entry, since split drops the trailing empty string.
                    if (images.contains(",")) {
                        imageUrls = images.split(",");
                    } else {
                        imageUrls = new String[]{images};
                    }
                    // Exactly one entry is required; two images match none of the graphic
                    // delegates shown, three go to the three-image delegate, four or more to the
                    // four-image one.
                    if ("GRAPHIC".equals(freshItem.freshStructType) && imageUrls.length == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void bindGraphicOne(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                if (null != user) {
                    // A null user leaves avatar, name and time unset while the text and the image
                    // are still bound.
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //设置message
                holder.setAtText(R.id.page_content, freshItem);
                //图片
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[0]), R.id.one_graphic_one);
                // Both branches set visibility, so the icon shows exactly when getSmallVideoUrl is
                // non-empty and is hidden otherwise.
                if (TextUtils.isEmpty(freshItem.getSmallVideoUrl())) {
                    holder.setVisible(R.id.short_video_icon, false);
                } else {
                    holder.setVisible(R.id.short_video_icon, true);
                }
            }
        }
    }
}
