/*
 * Fallback row for any FreshItem that no other delegate claims. It accepts every item, reports
 * itself as the default and binds nothing, so the layout_home_page_default layout shows as
 * inflated.
 */
package unnamed;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * @describe 默认布局
 */

public class HomePageDefaultDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_home_page_default;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        return true;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {

    }
}
