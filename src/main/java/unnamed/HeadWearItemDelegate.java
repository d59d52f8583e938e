/*
 * Binds one TopknotVo head-wear item into a cell of a three-column RecyclerView grid. The
 * constructor computes one cell width, and convert delegates to bindItemView. bindItemView sets
 * margins from the cell's row and column, picks a border or white background by selection, loads
 * the images and name, and chooses which of the price and owned/worn panels are visible.
 * isForViewType always accepts, so this delegate claims every item, while isDefault returns false.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class HeadWearItemDelegate implements ItemViewDelegate<TopknotVo> {

    /**
     * Pixel width shared by every cell, fixed once from the screen width at construction.
     */
    private int itemWidth;

    public HeadWearItemDelegate() {
        // Screen width minus three 20dp gaps, divided by three. For example, on a 1080px screen
        // where dip2px(20) is 60px: (1080 - 180) / 3 = 300px per cell.
        itemWidth = (UIUtils.getScreenWidth() - 3 * UIUtils.dip2px(20)) / 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_head_wear_item;
    }

    @Override
    public boolean isForViewType(TopknotVo item, int position) {
        return isAvailableAt(item, position);
    }

    @Override
    public void convert(ViewHolder holder, TopknotVo topknotVo, int position) {
        bindItemView(holder, topknotVo, position);
    }

    /**
     * Always true, whatever the item or position.
     */
    public boolean isAvailableAt(TopknotVo topknotVo, int position) {
        return true;
    }

    /**
     * A null item returns before anything is bound, so the holder keeps whatever it showed last.
     */
    public void bindItemView(ViewHolder holder, final TopknotVo topknotVo, final int position) {
        if (topknotVo == null) {
            return;
        }
        LinearLayout linearLayout = holder.getView(R.id.item_view);
        if (linearLayout != null) {
            // The cast assumes the item view's layout params are RecyclerView.LayoutParams; other
            // params would throw ClassCastException.
            RecyclerView.LayoutParams linLayoutParam = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
            if (linLayoutParam != null) {
                //修改条目间的边距
                if (position >= 3) {
                    // Only cells from position 3 onward, meaning rows after the first, get a 10dp
                    // top gap.
                    linLayoutParam.topMargin = UIUtils.dip2px(10);
                } else {
                    linLayoutParam.topMargin = 0;
                }
                // Columns 0 and 1 get a 10dp right margin and column 2 gets none. For example,
                // position 5 gives 5 % 3 = 2, so it is a right-hand cell with no right margin.
                if (position % 3 == 0 || position % 3 == 1) {
                    linLayoutParam.rightMargin = UIUtils.dip2px(10);
                } else {
                    linLayoutParam.rightMargin = 0;
                }
                //修改条目的宽度
                linLayoutParam.width = itemWidth;
                linearLayout.setLayoutParams(linLayoutParam);
            }
        }
        // Any selectedPosition above zero counts as selected and gets the border drawable. Zero or
        // below gets a plain white background.
        if (topknotVo.getSelectedPosition() > 0) {
            holder.setBackground(R.id.item_view, UIUtils.getDrawable(R.drawable.shape_head_wear_border));
        } else {
            holder.setBackgroundColor(R.id.item_view, UIUtils.getColor(R.color.white));
        }
        //设置头饰背景
        holder.loadRoundImage(topknotVo.getBackgroundImg(), R.id.head_wear_bg, "", "");
        holder.displayImage(topknotVo.getIcon(), R.id.head_wear_img);
        holder.setText(R.id.head_wear_name, topknotVo.getName());
        // Being worn is checked before being bought, so a worn item takes the first branch. Both
        // of these branches hide the price panel and show the info panel, and only the worn branch
        // shows head_wear_swear.
        if (topknotVo.isSwear()) {//佩戴中
            holder.setVisible(R.id.linear_head_wear_price, false);
            holder.setVisible(R.id.linear_head_wear_info, true);
            holder.setVisible(R.id.head_wear_get, true);
            holder.setVisible(R.id.head_wear_swear, true);
        } else if (topknotVo.isBought()) {//已获得
            holder.setVisible(R.id.linear_head_wear_price, false);
            holder.setVisible(R.id.linear_head_wear_info, true);
            holder.setVisible(R.id.head_wear_get, true);
            holder.setVisible(R.id.head_wear_swear, false);
        } else { //未获得
            // An item that is neither worn nor bought shows the price panel with its cost as text,
            // so a cost of 50 displays "50".
            holder.setVisible(R.id.linear_head_wear_price, true);
            holder.setVisible(R.id.linear_head_wear_info, false);
            holder.setText(R.id.head_wear_price, "" + topknotVo.getCost());
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
