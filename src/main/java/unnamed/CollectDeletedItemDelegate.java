/*
 * Renders a collected post whose delete status is "DISABLE" as a compact row showing only an
 * avatar, a name and the collect time. isForViewType and convert just forward to the public
 * methods isCollectDeleted and bindCollectDeleted, so those two can also be called directly with
 * the same result. No state is kept between calls.
 */
package unnamed;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 收藏已删除的内容
 * </pre>
 */
public class CollectDeletedItemDelegate implements ItemViewDelegate<FreshCollectVo> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_del_item;
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isCollectDeleted(item, position);
    }

    @Override
    public void convert(ViewHolder holder, FreshCollectVo o, int position) {
        bindCollectDeleted(holder, o, position);
    }

    public boolean isCollectDeleted(FreshCollectVo item, int position) {
        // A null item never matches; putting the literal first means a null status gives false
        // instead of throwing.
        return null != item && "DISABLE".equals(item.getFreshDeleteStatus());
    }

    @Override
    public boolean isDefault() {
        // Returns false, so this delegate is picked only through its isForViewType test.
        return false;
    }

    public void bindCollectDeleted(ViewHolder holder, FreshCollectVo item, int position) {
        // Each null check ends binding without touching the remaining views, so a missing post,
        // user or reference leaves those views with whatever they held before.
        if (null != item) {
            FreshItem freshItem = item.getFresh();
            if (null != freshItem) {
                //用户头像
                UserComplete user = freshItem.user;
                // With no user, nothing is set at all, not even the collect time, although the
                // time comes from the outer item.
                if (null != user) {
                    FreshResource resource = freshItem.reference;
                    if (null != resource) {
                        //头像和用户名
                        if ("CONSULT".equals(resource.resourceType)) {
                            holder.setImageResource(R.id.collect_avatar, R.drawable.collect_consult);
                            holder.setText(R.id.collect_name, freshItem.circleName);
                        } else {
                            holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                            holder.setText(R.id.collect_name, user.getDisplayName());
                        }
                    } else {
                        holder.loadRoundImage(user.getImg(), R.id.collect_avatar, user.getUserRole(), user.getGender());
                        holder.setText(R.id.collect_name, user.getDisplayName());
                    }
                    //收藏时间
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }

            }
        }
    }
}
