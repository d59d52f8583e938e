/*
 * Binds a collected, non-deleted post of struct type "REFER" whose reference is of type "CONSULT"
 * as a link card. The card shows a fixed consult avatar with the circle name, the optional post
 * text, and the reference's title and first image. The check and the bind step each read the post
 * directly and keep no shared state.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 收藏 -- 链接
 * </pre>
 */
public class CollectLinkItemDelegate implements ItemViewDelegate<FreshCollectVo> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_link_item;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isCollectLink(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindCollectLink(holder, o, position);
    }


    public boolean isCollectLink(FreshCollectVo item, int position) {
        // Rows with status "DISABLE" are excluded here and matched by the deleted-item delegate
        // instead, even when they are consult links.
        if (null != item && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem && "REFER".equals(freshItem.freshStructType)) {
                FreshResource resource = freshItem.reference;
                // Both the "REFER" struct type and a "CONSULT" reference are needed; a "REFER"
                // post pointing at another resource type does not match.
                if (null != resource && "CONSULT".equals(resource.resourceType)) {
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

    public void bindCollectLink(ViewHolder holder, FreshCollectVo item, int position) {
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                // Avatar, name and time are set only when a user exists, although the avatar is a
                // fixed drawable and the name is the circle name rather than anything from the
                // user.
                if (null != user) {
                    ImageView imageView = holder.getView(R.id.collect_avatar);
                    if (null != imageView) {
                        ImageLoaderUtil.loadDefaultImage(imageView, R.drawable.collect_consult);
                    }
                    holder.setText(R.id.collect_name, freshItem.circleName);
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                //message
                if (TextUtils.isEmpty(freshItem.content)) {
                    holder.setVisible(R.id.collect_link_text_content, false);
                } else {
                    holder.setVisible(R.id.collect_link_text_content, true);
                    holder.setAtText(R.id.collect_link_text_content, freshItem);
                }
                //设置标题
                FreshResource resource = freshItem.reference;
                // Without a reference neither the title nor the link image is set.
                if (null != resource) {
                    holder.setText(R.id.collect_link_title, resource.title);
                    // Only the first comma-separated image is shown and, unlike the graphic
                    // delegates, no image host is prefixed; e.g. "x.jpg,y.jpg" loads the small
                    // form of "x.jpg".
                    if (!TextUtils.isEmpty(resource.consultImg)) {
                        String[] imgs = resource.consultImg.split(",");
                        if (null != imgs) {
                            //显示第一张
                            holder.loadImage(ImageLoaderUtil.toSmallUrl(imgs[0]), R.id.collect_link_img);
                        } else {
                            holder.loadImage(ImageLoaderUtil.toSmallUrl(resource.consultImg), R.id.collect_link_img);
                        }
                    } else {
                        // An empty consultImg falls back to the default link drawable.
                        holder.setImageResource(R.id.collect_link_img, R.drawable.default_link);
                    }
                }
            }
        }
    }
}
