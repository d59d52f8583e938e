/*
 * Binds a collected, non-deleted "GRAPHIC" post that has four or more images, showing the first
 * four thumbnails and the total count. isGraphicFour splits the comma-separated imgUrls into the
 * imageUrls field, and bindGraphicFour later reads that same field instead of splitting again.
 * Binding therefore relies on isGraphicFour having just been run for the same item, because the
 * field holds whatever the most recently checked item produced.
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
 *      desc   : 收藏 -- 四张图片
 * </pre>
 */
public class CollectGraphicFourDelegate implements ItemViewDelegate<FreshCollectVo> {
    /**
     * Shared between the type check and the bind step; stays null until isGraphicFour meets a
     * non-empty imgUrls.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_four;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isGraphicFour(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindGraphicFour(holder, o, position);
    }


    @Override
    public boolean isDefault() {
        return false;
    }

    //image 类型且至少有四张图片
    public boolean isGraphicFour(FreshCollectVo item, int position) {
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                String images = freshItem.imgUrls;
                if (!TextUtils.isEmpty(images)) {
                    // The field is overwritten before the type and count test, so even a check
                    // that returns false replaces it.
                    if (images.contains(",")) {
                        // Java's split drops trailing empty strings, so "a,b,c,d," gives four
                        // entries and still passes, while "a,b,c" gives three and falls to the
                        // three-image delegate.
                        imageUrls = images.split(",");
                    } else {
                        imageUrls = new String[]{images};
                    }
                    // Five or more images also match, e.g. "a,b,c,d,e" has length 5 and is
                    // accepted here.
                    if ("GRAPHIC".equals(freshItem.freshStructType) && imageUrls.length >= 4) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void bindGraphicFour(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                if (null != user) {
                    // A null user skips avatar, name and time, but the text and the images are
                    // still bound.
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //设置message
                holder.setAtText(R.id.page_content, freshItem);
                //设置图片,只显示展示四张图
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[0]), R.id.four_graphic_one);
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[1]), R.id.four_graphic_two);
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[2]), R.id.four_graphic_three);
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[3]), R.id.four_graphic_four);
                //设置页数
                holder.setText(R.id.page_info, "共" + imageUrls.length + "张");

            }
        }
    }
}
