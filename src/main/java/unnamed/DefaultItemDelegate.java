/*
 * Fallback row for fresh items no other delegate claims. It matches every position and reports
 * itself as the default, binds the shared fields through bindItem, then hides four views.
 */
package unnamed;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class DefaultItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

  @Override
  public int getItemViewLayoutId() {
    return R.layout.default_item_delegate;
  }

  @Override
  public boolean isForViewType(FreshItem item, int position) {
    return true;
  }

  @Override public boolean isDefault() {
    return true;
  }

  @Override public void convert(ViewHolder holder, FreshItem item, int position) {
    if (item != null) {
      bindItem(holder, item, position);
      // These views are hidden on every bind, whatever bindItem set on them.
      holder.setVisible(R.id.relative_class_mate_more, false);
      holder.setVisible(R.id.user_done, false);
      holder.setVisible(R.id.triangle, false);
      holder.setVisible(R.id.circle_bg, false);
    }
  }
}
