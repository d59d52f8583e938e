/*
 * Binds fresh items of type "CUSTOM", which carry a FreshCustomRes link card. After bindItem fills
 * the shared fields, the card shows an icon, a title and either a plain layout or a priced one. A
 * tap then opens the linked fresh detail or the link URL. Nothing card-specific is bound when
 * customRes is null.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CustomItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

  public CustomItemDelegate(Activity context, OnClassmateListener listener) {
    super(context, listener);
  }

  @Override public int getItemViewLayoutId() {
    return R.layout.link_item_delegate;
  }

  @Override public boolean isDefault() {
    return false;
  }

  @Override public boolean isForViewType(FreshItem item, int position) {
    return (item != null) && "CUSTOM".equals(item.freshStructType);
  }

  @Override public void convert(ViewHolder holder, final FreshItem item, int position) {
    if (item != null) {
      bindItem(holder, item, position);

      FreshCustomRes freshCustomRes = item.customRes;

      if (freshCustomRes != null) {
        TextView title = holder.getView(R.id.link_content);

        // Without a linkCircleId the card may show a price; with one it always uses the plain
        // layout and a different fallback icon.
        if (TextUtils.isEmpty(freshCustomRes.linkCircleId)) {
          String img = freshCustomRes.img;
          if (TextUtils.isEmpty(img)) {
            holder.setImageResource(R.id.link_icon, R.drawable.default_link);
          } else {
            holder.loadImage(ImageLoaderUtil.toSmallUrl(img), R.id.link_icon);
          }
          // A missing linkUrl is treated as having no price. A decoded query
          // value such as price=9.9 is shown as "9.9".
          String linkPrice = freshCustomRes.linkUrl == null ? null
              : Uri.parse(freshCustomRes.linkUrl).getQueryParameter("price");
          // The two layouts are switched as a pair so exactly one is visible: frame_consult_list
          // with the title when there is no price, linear_tao_list with title and price otherwise.
          if (TextUtils.isEmpty(linkPrice)) {
            holder.setVisible(R.id.frame_consult_list, true);
            holder.setVisible(R.id.linear_tao_list, false);
            title.setText(freshCustomRes.title);
          } else {
            holder.setVisible(R.id.frame_consult_list, false);
            holder.setVisible(R.id.linear_tao_list, true);
            holder.setText(R.id.tao_title_list, freshCustomRes.title);
            holder.setText(R.id.tao_share_price_list, linkPrice);
          }
        } else {
          String img = freshCustomRes.img;

          if (TextUtils.isEmpty(img)) {
            holder.setImageResource(R.id.link_icon, R.drawable.share_no_img);
          } else {
            holder.loadImage(ImageLoaderUtil.toSmallUrl(img), R.id.link_icon);
          }
          holder.setVisible(R.id.frame_consult_list, true);
          holder.setVisible(R.id.linear_tao_list, false);
          title.setText(freshCustomRes.title);
        }

        // Set in both branches because the holder may be recycled from an item that had a video.
        if (freshCustomRes.hasVideo()) {
          holder.setVisible(R.id.custom_consult_video_mark, true);
        } else {
          holder.setVisible(R.id.custom_consult_video_mark, false);
        }

        holder.setOnClickListener(R.id.linear_link, new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The handler reads item.customRes again at tap time; linkFreshId takes priority over
            // linkUrl, and when both are empty the tap does nothing.
            if (item != null) {
              FreshCustomRes customRes = item.customRes;
              if (customRes != null) {
                if (!TextUtils.isEmpty(customRes.linkFreshId)) {
                  // linkUrl is passed along with the id even though it may be empty here.
                  ActivityNavigator.openConsultDetailById(context, customRes.linkUrl,
                      customRes.linkFreshId);
                } else if (!TextUtils.isEmpty(customRes.linkUrl)) {
                  UrlRouter.openUrl(context, customRes.linkUrl, true);
                }
              }
            }
          }
        });
      }
    }
  }
}
