/*
 * Supplies one row type for a list of ranked UserHotVo items. It claims items that are not "more"
 * entries and have rank 0, and it fills that row's avatar and name from the item's user. The
 * adapter calls isForViewType on each item to choose this delegate, inflates getItemViewLayoutId,
 * and then calls convert to bind the row.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class FirstRankItemDelegate implements ItemViewDelegate<UserHotVo> {
    private Context context ;

    public FirstRankItemDelegate(Context context) {
this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_common_red_list_item;
    }

    @Override
    public boolean isForViewType(UserHotVo item, int position) {
        return isFirstRank(item, position);
    }

    public boolean isFirstRank(UserHotVo item, int position) {
        // Null items are rejected before getRank is read. An item with isMore set is excluded even
        // at rank 0, so MoreItemDelegate handles it instead.
        return item != null && !item.isMore() && item.getRank() == 0;
    }

    @Override
    public void convert(ViewHolder holder, UserHotVo item, int position) {
        bindUser(holder, item, position);
    }
    public void bindUser(ViewHolder holder, UserHotVo item, int position){
        // When the item or its user is null, binding stops without touching any view in the row.
        if (item == null) {
            return;
        }
        UserComplete user = item.getUser();
        if (user == null) {
            return;
        }
        ImageView iv = (ImageView) holder.getView(R.id.red_head_icon);
        ImageLoaderUtil.loadAvatarOrDefault(user.getImg(),iv, user.getUserRole());
        holder.setText(R.id.red_head_name, user.getDisplayName());
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
