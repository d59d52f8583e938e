/*
 * Binds the single "media" entry that CircleHeadItemDelegate inserts at the front of the circle
 * strip. Selection and binding cast the raw item to Circle. Binding shows a fixed drawable with
 * 12dp rounded corners and makes the whole item open SchoolFragment inside ContainerActivity.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolFragment;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CircleMediaItemDelegate implements ItemViewDelegate {
  /**
   * Used to build and start the ContainerActivity intent when the item is tapped.
   */
  private Context context;

  public CircleMediaItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getItemViewLayoutId() {
    return R.layout.layout_circle_media_item;
  }

  @Override
  public boolean isForViewType(Object item, int position) {
    return isMediaCircle((Circle) item, position);
  }

  @Override public boolean isDefault() {
    return false;
  }

  public boolean isMediaCircle(Circle circle, int position) {
    // Null items and circles of any other type, including "common", are rejected here.
    return (circle != null) && TextUtils.equals(circle.getItemType(), "media");
  }

  @Override public void convert(ViewHolder holder, Object o, int position) {
    bindMediaCircle(holder, (Circle) o, position);
  }

  public void bindMediaCircle(ViewHolder holder, Circle circle, int position) {
    if (circle != null) {
      ImageView bgView = (ImageView) holder.getView(R.id.media_v);
      if (bgView != null) {
        // The image is a bundled drawable rather than data from the circle, so every media entry
        // looks the same; no placeholder or cache options are set.
        Glide.with(UIUtils.getContext())
            .load(R.drawable.meida_v)
            .transform(new RoundedCorners(UIUtils.dip2px(12)))
            .into(bgView);
      }

      holder.setOnClickListener(R.id.circle_media_item, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          context.startActivity(
              ContainerActivity.getIntent(context, SchoolFragment.class));
        }
      });
    }
  }
}
