/*
 * Renders a collected link-card post in the collection list. The list's adapter asks isForViewType
 * whether this row fits an item, then calls convert to fill the card. Both overrides only forward
 * to isCollectCustom and bindCollectCustom, and the delegate keeps no state between the two calls.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 收藏 -- 链接卡片（网页链接或圈子链接）
 * </pre>
 * Takes the CUSTOM posts, as the feed's CustomItemDelegate does, with the card's title and picture
 * from the post's link fields.
 */
public class CollectCustomItemDelegate implements ItemViewDelegate<FreshCollectVo> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_link_item;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isCollectCustom(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindCollectCustom(holder, o, position);
    }

    @Override
    public boolean isDefault() {
        // Returning false means this is not the fallback row; among the collect delegates shown,
        // CollectTextItemDelegate is the one that returns true.
        return false;
    }

    public boolean isCollectCustom(FreshCollectVo item, int position) {
        // The deleted status is tested before the post, so a removed post never matches. The type
        // must equal "CUSTOM" exactly, so e.g. "custom" does not match here.
        return null != item && !"DISABLE".equals(item.getFreshDeleteStatus()) && null != item.getFresh()
                && "CUSTOM".equals(item.getFresh().freshStructType);
    }

    public void bindCollectCustom(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                // When the post has no author, the avatar, name and collect time are not set at
                // all, while the text and link card are still bound.
                if (null != user) {
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //message
                holder.setVisible(R.id.collect_link_text_content, !TextUtils.isEmpty(freshItem.content));
                holder.setAtText(R.id.collect_link_text_content, freshItem);
                //链接标题和图片，无图时网页链接用 default_link，圈子链接用 share_no_img
                FreshCustomRes customRes = freshItem.customRes;
                if (null != customRes) {
                    holder.setText(R.id.collect_link_title, customRes.title);
                    if (!TextUtils.isEmpty(customRes.img)) {
                        // Unlike the two-picture row, no image host is prefixed: customRes.img
                        // goes to the loader as stored, after passing through toSmallUrl.
                        holder.loadImage(ImageLoaderUtil.toSmallUrl(customRes.img), R.id.collect_link_img);
                    } else {
                        holder.setImageResource(R.id.collect_link_img, TextUtils.isEmpty(customRes.linkCircleId) ? R.drawable.default_link : R.drawable.share_no_img);
                    }
                }
            }
        }
    }
}
