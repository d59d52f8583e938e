/*
 * Renders a collected text-only post in the collection list. As the default row, it also renders
 * items that no other delegate matches. isForViewType and convert forward to isCollectText and
 * bindCollectText. The bind does not repeat the type test: it fills the author, collect time and
 * text for any item that has a post.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 收藏 -- 纯文字
 * </pre>
 * It is also the default row, as the feed's DefaultItemDelegate is: a post of a kind no other
 * collect delegate takes shows its author and text.
 */
public class CollectTextItemDelegate implements ItemViewDelegate<FreshCollectVo> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_text_item;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isCollectText(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindCollectText(holder, o, position);
    }

    @Override
    public boolean isDefault() {
        // Returning true makes this the fallback row, so bindCollectText must handle items that
        // isCollectText rejects.
        return true;
    }

    //image 类型且没有图片和视频
    public boolean isCollectText(FreshCollectVo item, int position) {
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                // A GRAPHIC post counts as text only when imgUrls and the small-video URL are both
                // null or empty. For example, a GRAPHIC post with one image does not match here.
                return "GRAPHIC".equals(freshItem.freshStructType) && TextUtils.isEmpty(freshItem.imgUrls)
                        && TextUtils.isEmpty(freshItem.getSmallVideoUrl());
            }
        }
        return false;
    }

    public void bindCollectText(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                // When the author is missing, the avatar, name and collect time are left unset,
                // but the post's text is still bound.
                if (null != user) {
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //设置message
                holder.setAtText(R.id.page_content, freshItem);
            }
        }
    }
}
