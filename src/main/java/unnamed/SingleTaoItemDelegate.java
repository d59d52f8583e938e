/*
 * Binds a TodayTao whose itemtype is "single_tao" as a fixed-width card showing a local
 * placeholder image, and opens the publish screen when it is tapped. The card width is computed
 * once in the constructor and applied on every bind. The stored context serves only the click
 * navigation, while the image load uses UIUtils.getContext.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 只有一条消息，跳转到发布宝贝
 * </pre>
 */
public class SingleTaoItemDelegate implements ItemViewDelegate<TodayTao> {
    private Context context;
    private int itemWidth;

    public SingleTaoItemDelegate(Context context) {
        this.context = context;
        // Same two-fifths base width as the common card, but used as is with no per-position
        // adjustment.
        itemWidth = UIUtils.getScreenWidth() * 2 / 5;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_tao_single_item;
    }

    @Override
    public boolean isForViewType(TodayTao item, int position) {
        return isSingleTao(item, position);
    }

    @Override
    public void convert(ViewHolder holder, TodayTao todayTao, int position) {
        bindSingleTao(holder, todayTao, position);
    }

    public boolean isSingleTao(TodayTao item, int position) {
        return null != item && TextUtils.equals(item.getItemtype(), "single_tao");
    }

    public void bindSingleTao(ViewHolder holder, TodayTao todayTao, int position) {
        if (null != todayTao) {
            //固定item宽度和右侧间距
            LinearLayout item = holder.getView(R.id.single_tao_item);
            if (null != item) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
                if (null != layoutParams) {
                    // Padding and width are set on every bind, so a reused view always gets this
                    // fixed sizing.
                    item.setPadding(0, 0, UIUtils.dip2px(7), 0);
                    layoutParams.width = itemWidth;
                    item.setLayoutParams(layoutParams);
                }
            }
            ImageView tao_img = holder.getView(R.id.single_tao_img);
            if (null != tao_img) {
                // Glide loads a bundled drawable, not a product image, with corners rounded by
                // 4dp.
                Glide.with(UIUtils.getContext()).load(R.drawable.single_empty_tao)
                        .transform(new RoundedCorners(UIUtils.dip2px(4))).into(tao_img);
            }
            holder.setOnClickListener(R.id.single_tao_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card opens the publish screen with null as the second argument,
                    // the same target as the empty-row button.
                    UrlRouter.openTodayTaoPublish(context, null);
                }
            });

        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
