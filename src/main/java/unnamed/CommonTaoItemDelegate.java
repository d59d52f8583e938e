/*
 * Binds a TodayTao whose itemtype is "common_tao" as a product card in a list, sized by position,
 * with video icon, first image, title, price and seller, and opens the product detail on tap. The
 * base card width is computed once in the constructor and reused on every bind. The stored context
 * is used only for the click navigation.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * <pre>
 *      desc   : 普通宝贝item
 * </pre>
 */
public class CommonTaoItemDelegate implements ItemViewDelegate<TodayTao> {
    private Context context;
    /**
     * Two fifths of the screen width in pixels, with integer division; a 1080-pixel screen gives
     * 432.
     */
    private int itemWidth;

    public CommonTaoItemDelegate(Context context) {
        this.context = context;
        itemWidth = UIUtils.getScreenWidth() * 2 / 5;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_buy_today_item;
    }

    @Override
    public boolean isForViewType(TodayTao item, int position) {
        return isCommonTao(item, position);
    }

    @Override
    public void convert(ViewHolder holder, TodayTao todayTao, int position) {
        bindCommonTao(holder, todayTao, position);
    }

    public boolean isCommonTao(TodayTao item, int position) {
        return null != item && TextUtils.equals(item.getItemtype(), "common_tao");
    }

    public void bindCommonTao(ViewHolder holder, final TodayTao todayTao, int position) {
        if (null != todayTao) {
            //第一个item左侧留出额外间距并加宽，其余item收窄
            LinearLayout item = holder.getView(R.id.common_tao_item);
            if (null != item) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
                if (null != layoutParams) {
                    // Position 0 gets 20dp left padding and is 10dp wider; every other card is
                    // 10dp narrower. If dip2px(10) returned 30, that would give 462 for the first
                    // card and 402 for the rest on a 1080-pixel screen.
                    if (0 == position) {
                        item.setPadding(UIUtils.dip2px(20), 0, UIUtils.dip2px(7), 0);
                        layoutParams.width = itemWidth + UIUtils.dip2px(10);
                    } else {
                        item.setPadding(0, 0, UIUtils.dip2px(7), 0);
                        layoutParams.width = itemWidth - UIUtils.dip2px(10);
                    }
                    // Both branches set padding and width, so a reused view never keeps the sizing
                    // meant for another position.
                    item.setLayoutParams(layoutParams);
                }
            }
            // The play icon shows only when the product has a video URL.
            holder.setVisible(R.id.iv_video_play, !TextUtils.isEmpty(todayTao.getVideoUrl()));
            //宝贝图片
            holder.loadConsultImage(ImageLoaderUtil.toBigUrl(todayTao.getImgUrls().split(",")[0]), R.id.tao_img);
            holder.setText(R.id.tao_product_info, todayTao.getTitle());
            // Appending "" turns the price into its string form before it is set.
            holder.setText(R.id.tao_product_price, todayTao.getPrice() + "");
            UserComplete user = todayTao.getCUser();
            if (null != user) {
                holder.loadRoundImage(user.getImg(), R.id.tao_seller, user.getUserRole(), user.getGender());
                holder.setText(R.id.tao_seller_name, user.getDisplayName());
            }
            // The listener captures the final todayTao, so a tap opens the detail for the item
            // bound at that moment using its wid.
            holder.setOnClickListener(R.id.common_tao_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openTaoDetail(context, todayTao.getWid());
                }
            });

        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
