/*
 * Binds a collected, non-deleted "GRAPHIC" post with exactly three images to a three-thumbnail
 * layout with a page count. isGraphicThree splits the comma-separated imgUrls into the imageUrls
 * field, and bindGraphicThree reads indexes 0 to 2 from that same field. The field keeps the split
 * from the most recently checked item, so binding depends on the check having just run for this
 * item.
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
 *      desc   : 收藏 -- 三张图片
 * </pre>
 */
public class CollectGraphicThreeDelegate implements ItemViewDelegate<FreshCollectVo> {
    /**
     * Set as a side effect of isGraphicThree, even when the check returns false, and read later by
     * bindGraphicThree.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_three;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isGraphicThree(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindGraphicThree(holder, o, position);
    }


    @Override
    public boolean isDefault() {
        return false;
    }

    //image 类型且有三张图片
    public boolean isGraphicThree(FreshCollectVo item, int position) {
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                String images = freshItem.imgUrls;
                if (!TextUtils.isEmpty(images)) {
                    if (images.contains(",")) {
                        // For example "a.jpg,b.jpg,c.jpg" splits into three entries and passes,
                        // while "a.jpg,b.jpg,c.jpg,d.jpg" has four and goes to the four-image
                        // delegate.
                        imageUrls = images.split(",");
                    } else {
                        imageUrls = new String[]{images};
                    }
                    // Both conditions must hold; a three-image post of another struct type is
                    // rejected.
                    if ("GRAPHIC".equals(freshItem.freshStructType) && imageUrls.length == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void bindGraphicThree(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                if (null != user) {
                    // The user block only governs avatar, name and collect time; the content and
                    // images below are bound even without a user.
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //设置message
                holder.setAtText(R.id.page_content, freshItem);
                //设置图片
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[0]), R.id.three_graphic_one);
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[1]), R.id.three_graphic_two);
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[2]), R.id.three_graphic_three);
                //设置页数
                holder.setText(R.id.page_info, "共" + imageUrls.length + "张");

            }
        }
    }
}
