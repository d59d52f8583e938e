/*
 * Decides whether a bookmarked entry in the collection list should show as a video row, and fills
 * that row. isForViewType and convert only forward to the public isCollectVideo and
 * bindCollectVideo, so other code can run the same test and binding. The row reuses the
 * one-picture layout: the video cover goes in the picture slot and the short-video icon is
 * switched on.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 收藏 -- 视频
 * </pre>
 * A shared video or live show (REFER, as the feed's VideoItemDelegate and LiveItemDelegate take
 * them), or a short video with no cover picture; a short video with its cover is a one-picture row.
 */
public class CollectVideoItemDelegate implements ItemViewDelegate<FreshCollectVo> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_one;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isCollectVideo(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindCollectVideo(holder, o, position);
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isCollectVideo(FreshCollectVo item, int position) {
        // A DISABLE delete status rules the item out. Any other status, including null, lets it
        // through.
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                // For REFER entries only the referenced resource decides: its type must be VIDEO
                // or LIVE. A null reference rejects the entry.
                if ("REFER".equals(freshItem.freshStructType)) {
                    FreshResource resource = freshItem.reference;
                    return null != resource && ("VIDEO".equals(resource.resourceType) || "LIVE".equals(resource.resourceType));
                }
                // Any other entry qualifies only when it is GRAPHIC, has empty imgUrls and has a
                // non-empty small video url. For example, a GRAPHIC entry that has both pictures
                // and a video fails here.
                return "GRAPHIC".equals(freshItem.freshStructType) && TextUtils.isEmpty(freshItem.imgUrls)
                        && !TextUtils.isEmpty(freshItem.getSmallVideoUrl());
            }
        }
        return false;
    }

    public void bindCollectVideo(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                // Avatar, name and collect time are set only when the entry has a user. Otherwise
                // these views are left as they were.
                if (null != user) {
                    holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //设置message
                holder.setAtText(R.id.page_content, freshItem);
                //封面，无封面时为默认图
                FreshResource resource = freshItem.reference;
                // The cover is the reference's imgUrl, converted with toMiddleUrl. With no
                // reference, null is passed to loadImage.
                holder.loadImage(null == resource ? null : ImageLoaderUtil.toMiddleUrl(resource.imgUrl), R.id.one_graphic_one);
                // Every row this delegate binds is a video, so the icon is always turned on.
                holder.setVisible(R.id.short_video_icon, true);
            }
        }
    }
}
