/*
 * Renders a collected picture post that has exactly two images. isForViewType and convert forward
 * to isGraphicTwo and bindGraphicTwo, which share the imageUrls field. The check splits the post's
 * image list into that field, and the bind reads two entries back from it. Each bind must
 * therefore follow the check made for the same item. Deleted posts and missing posts never match.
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
 *      desc   : 收藏 -- 两张图片
 * </pre>
 */
public class CollectGraphicTwoDelegate implements ItemViewDelegate<FreshCollectVo> {
    /**
     * isGraphicTwo writes this field and bindGraphicTwo reads it, as in the other picture rows.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_two;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isGraphicTwo(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindGraphicTwo(holder, o, position);
    }


    @Override
    public boolean isDefault() {
        return false;
    }

    //image 类型且有两张图片
    public boolean isGraphicTwo(FreshCollectVo item, int position) {
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                String images = freshItem.imgUrls;
                if (!TextUtils.isEmpty(images)) {
                    // For example, "a.jpg,b.jpg" gives two entries, while "a.jpg" gives one and
                    // does not match. String.split drops trailing empty pieces, so "a.jpg,b.jpg,"
                    // still counts as two.
                    if (images.contains(",")) {
                        imageUrls = images.split(",");
                    } else {
                        imageUrls = new String[]{images};
                    }
                    // The array is stored before the type and count test, so it holds the last
                    // non-empty list checked, whether or not that item matched.
                    if ("GRAPHIC".equals(freshItem.freshStructType) && imageUrls.length == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void bindGraphicTwo(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                if (null != user) {
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //设置message
                holder.setAtText(R.id.page_content, freshItem);
                //设置图片
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[0]), R.id.two_graphic_one);
                // Each picture's URL is the host returned by HttpUrlManager.imageHost plus the
                // toSmallUrl form of its path. Indexes 0 and 1 exist only because a matching
                // isGraphicTwo left exactly two entries, so the count text below reads "共2张" for a
                // matched item.
                holder.loadImage(HttpUrlManger.imageHost("http://img.photos.example") + ImageLoaderUtil.toSmallUrl(imageUrls[1]), R.id.two_graphic_two);
                //设置页数
                holder.setText(R.id.page_info, "共" + imageUrls.length + "张");
            }
        }
    }
}
