/*
 * Binds one circle of the horizontal circle strip whose item type is "common", the type
 * CircleHeadItemDelegate gives every circle after the media entry. isForViewType and convert cast
 * the raw item to Circle and hand off to the public isCommonCircle and bindCommonCircle. Those
 * load the cover image, show the name and member count, and route taps either to a web page or to
 * the circle's home screen.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class CircleCommonItemDelegate implements ItemViewDelegate {
  /**
   * Used only by the click handler, which passes it to ActivityNavigator when the circle has no
   * web URL.
   */
  private Context context;

  public CircleCommonItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getItemViewLayoutId() {
    return R.layout.layout_cirlce_common_item;
  }

  @Override
  public boolean isForViewType(Object item, int position) {
    return isCommonCircle((Circle) item, position);
  }

  @Override public boolean isDefault() {
    return false;
  }

  public boolean isCommonCircle(Circle circle, int position) {
    return (circle != null) && TextUtils.equals(circle.getItemType(), "common");
  }

  @Override public void convert(ViewHolder holder, Object o, int position) {
    bindCommonCircle(holder, (Circle) o, position);
  }

  public void bindCommonCircle(ViewHolder holder, final Circle circle, int position) {
    if (circle != null) {
      ImageView bgView = (ImageView) holder.getView(R.id.circle_cover);
      // Name and count are bound only when the cover view exists in the layout; the click listener
      // below is set either way.
      if (bgView != null) {
        Glide.with(UIUtils.getContext())
            .load(ImageLoaderUtil.toMiddleUrl(circle.icon))
            .transform(new RoundedCorners(UIUtils.dip2px(12)))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.shape_consult_round_bg)
            .error(R.drawable.shape_consult_round_bg)
            .into(bgView);

        TextView title = (TextView) holder.getView(R.id.circle_name);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        holder.setText(R.id.circle_name, circle.getName());
        // A userCount of 35 is shown as "35人".
        String peopleNum = circle.userCount + "人";
        holder.setText(R.id.circle_people_num, peopleNum);
      }
      holder.setOnClickListener(R.id.circle_common_item, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Tests isH5Url on the circle captured when this row was bound; web circles open h5Url
          // in BrowsePageActivity with an empty first argument.
          if (circle.isH5Url()) {
            BrowsePageActivity.open("", circle.h5Url);
          } else {
            ActivityNavigator.openCircleHome(context, circle);
          }
        }
      });
    }
  }
}
