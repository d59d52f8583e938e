/*
 * Lets a multi-type list render the entry of rank 1 with its own row layout, showing the user's
 * avatar and display name.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class TopRankDelegate implements ItemViewDelegate<UserHotVo> {

    private Context context;

    public TopRankDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_top_red_list_item;
    }

    /**
     * Claims only non-null items whose rank is exactly 1; position plays no part.
     */
    @Override
    public boolean isForViewType(UserHotVo item, int position) {
        return isTopRank(item, position);
    }

    public boolean isTopRank(UserHotVo item, int position) {
        return item != null && item.getRank() == 1;
    }

    @Override
    public void convert(ViewHolder holder, UserHotVo item, int position) {
        bindView(holder, item, position);
    }

    /**
     * A null item or a null user leaves the row's views as they were; otherwise the avatar is
     * loaded with the user's role passed along, and the name is set.
     */
    public void bindView(ViewHolder holder, UserHotVo item, int position) {
        if(item == null){
            return;
        }
        UserComplete user = item.getUser();
        if(user == null){
            return;
        }
        ImageView headView = holder.getView(R.id.red_head_rank_img);
        ImageLoaderUtil.loadAvatarOrDefault(user.getImg(), headView, user.getUserRole());

        holder.setText(R.id.red_head_rank_name, user.getDisplayName());

    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
