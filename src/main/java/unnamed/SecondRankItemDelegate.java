/*
 * Supplies the row type for UserHotVo items with rank 2, using its own layout and its own avatar
 * and name view ids. The adapter selects it through isForViewType and binds it through convert.
 * Nothing is written to the row when the item or its user is null.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class SecondRankItemDelegate implements ItemViewDelegate<UserHotVo> {
    private Context context;

    public SecondRankItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_second_red_list_item;
    }

    @Override
    public boolean isForViewType(UserHotVo item, int position) {
        return isSecondRank(item, position);
    }

    public boolean isSecondRank(UserHotVo item, int position) {
        // Only a non-null item whose rank equals 2 matches, and no other field is consulted.
        return item != null && item.getRank() == 2;
    }

    @Override
    public void convert(ViewHolder holder, UserHotVo item, int position) {
        bindUser(holder, item, position);
    }

    public void bindUser(ViewHolder holder, UserHotVo item, int position) {
        if (item == null) {
            return;
        }
        UserComplete user = item.getUser();
        if (user == null) {
            return;
        }
        // This view id belongs to this delegate's layout, so the cast relies on that layout
        // holding an ImageView there.
        ImageView iv = (ImageView) holder.getView(R.id.second_red_head_rank_img);
        // The user's role is passed along with the image URL to the avatar loader, as in
        // FirstRankItemDelegate.
        ImageLoaderUtil.loadAvatarOrDefault(user.getImg(),iv, user.getUserRole());
        holder.setText(R.id.second_red_head_rank_name, user.getDisplayName());

    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
