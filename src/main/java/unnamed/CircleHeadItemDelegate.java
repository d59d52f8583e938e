package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.user.classmate.adapter.CircleAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Header row of the fresh list, chosen for any item that carries a topCircle.
 */
public class CircleHeadItemDelegate implements ItemViewDelegate<FreshItem> {
  private Context context;

  public CircleHeadItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getItemViewLayoutId() {
    return R.layout.classmate_circle_head;
  }

  @Override
  public boolean isForViewType(FreshItem item, int position) {
    return (item != null)
        && (item.topCircle != null);
  }

  @Override public boolean isDefault() {
    return false;
  }

  @Override public void convert(ViewHolder holder, FreshItem item, int position) {
    // The inner list is set up on every bind, since the holder may be new or recycled. isFirst is
    // cleared only after a non-empty circle list is found, so an empty list is retried on the next bind.
    if (item.topCircle != null) {
      TopCircle topCircle = item.topCircle;
      if (topCircle != null) {
        List<Circle> circleList = topCircle.circles;
        if (!ListUtils.isEmpty(circleList)) {
          item.setFirst(false);
          // Put a media entry in front and mark all other circles as common ones
          if (!TextUtils.equals(circleList.get(0).getItemType(), "media")) {
            Circle media = new Circle();
            media.setItemType("media");
            for (Circle circle : circleList) {
              if (circle != null) {
                circle.setItemType("common");
              }
            }
            circleList.add(0, media);
          }

          RecyclerView circleRec = (RecyclerView) holder.getView(R.id.circle_recycler);
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
          linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
          circleRec.setLayoutManager(linearLayoutManager);
          circleRec.setFocusableInTouchMode(false);
          circleRec.requestFocus();
          circleRec.setNestedScrollingEnabled(false);
          circleRec.setScrollContainer(false);
          // The adapter is given the same list instance that was just prefixed with the media
          // entry.
          CircleAdapter circleAdapter = new CircleAdapter(context, circleList);
          circleRec.setAdapter(circleAdapter);
        }
      }
    }
  }
}
