/*
 * Supplies the row type for UserHotVo items flagged isMore, using its own layout. bindMoreItem
 * writes nothing, so the row shows only what that layout itself contains.
 */
package unnamed;

import android.content.Context;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class MoreItemDelegate implements ItemViewDelegate<UserHotVo> {


    private Context context;

    public MoreItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_head_more_itemtype;
    }

    @Override
    public boolean isForViewType(UserHotVo item, int position) {
        return isMoreItem(item, position);
    }

    public boolean isMoreItem(UserHotVo item, int position) {
        // Matches on the isMore flag alone, whatever the item's rank. Null items are rejected
        // first.
        return item != null && item.isMore();
    }

    @Override
    public void convert(ViewHolder holder, UserHotVo item, int position) {
        bindMoreItem(holder, item, position);
    }

    public void bindMoreItem(ViewHolder holder, UserHotVo item, int position) {


    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
