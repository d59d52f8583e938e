/*
 * Binds fresh items of type "GRAPHIC" that have no small-video URL. bindItem from
 * FreshItemDelegate fills the shared fields, then the comma-separated imgUrls string is split into
 * a list for the nine-grid image view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

  public CommonItemDelegate(Activity context, boolean isYiban) {
    super(context, isYiban);
  }

  public CommonItemDelegate(Activity context, OnClassmateListener listener) {
    super(context, listener);
  }

  @Override
  public int getItemViewLayoutId() {
    return R.layout.common_item_delegate;
  }

  @Override public boolean isDefault() {
    return false;
  }

  @Override
  public boolean isForViewType(FreshItem item, int position) {
    // A GRAPHIC item with a non-empty small-video URL is rejected here.
    return (item != null)
        && "GRAPHIC".equals(item.freshStructType)
        && TextUtils.isEmpty(item.getSmallVideoUrl());
  }

  @Override public void convert(ViewHolder holder, FreshItem item, int position) {
    if (item != null) {
      bindItem(holder, item, position);
      String imgUrls = item.imgUrls;
      if (TextUtils.isEmpty(imgUrls)) {
        // Both containers are hidden, not just left alone, so a recycled holder does not keep the
        // previous item's images.
        holder.setVisible(R.id.layout_user_nine_grid_view, false);
        holder.setVisible(R.id.user_nine_grid_view, false);
      } else {
        holder.setVisible(R.id.layout_user_nine_grid_view, true);
        holder.setVisible(R.id.user_nine_grid_view, true);
        List<String> imgUrlList = new ArrayList<>();
        String[] urls;
        // Example: "a.jpg,b.jpg" gives two URLs and "a.jpg" gives one; split drops trailing empty
        // pieces, so "a.jpg," also gives one.
        if (imgUrls.contains(",")) {
          urls = imgUrls.split(",");
        } else {
          urls = new String[] { imgUrls };
        }
        for (String url: urls) {
          imgUrlList.add(url);
        }
        // isYiban comes from the base class and is passed through to the grid loader.
        holder.loadNineGridView(imgUrlList, R.id.user_nine_grid_view, isYiban);
      }
    }
  }
}
