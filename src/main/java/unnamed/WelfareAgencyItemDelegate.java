/*
 * Binds welfare-agency product cards for a RecyclerView adapter assembled from item view
 * delegates. isForViewType accepts every item, so this delegate handles any WelfareAgencyBean it
 * is offered. convert sizes each card from a width computed once from the screen at construction,
 * then loads the cover and title, shows the coin count in bold, and shows the price divided by 100
 * as a struck-through amount.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.user.bean.WelfareAgencyBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WelfareAgencyItemDelegate implements ItemViewDelegate<WelfareAgencyBean> {

    private Context context;
    private int itemWidth;

    public WelfareAgencyItemDelegate(Context context) {
        this.context = context;
        int screenWidth = UIUtils.getScreenWidth();
        // Cards are two thirds of the screen width, so a 1080px screen gives 720px.
        itemWidth = 2 * screenWidth / 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_welfare_agency_child_item;
    }

    @Override
    public boolean isForViewType(WelfareAgencyBean item, int position) {
        return isAgencyItem(item, position);
    }

    @Override
    public void convert(ViewHolder holder, WelfareAgencyBean agencyBean, int position) {
        bindAgencyItem(holder, agencyBean, position);
    }

    public boolean isAgencyItem(WelfareAgencyBean item, int position) {
        return true;
    }

    public void bindAgencyItem(ViewHolder holder, WelfareAgencyBean agencyBean, int position) {
        LinearLayout agencyItem = (LinearLayout) holder.getView(R.id.welfare_agency_item);
        if (agencyItem != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) agencyItem.getLayoutParams();
            if (lp != null) {
                // The first card gets 20dp left padding and is 10dp wider than the base width, and
                // later cards are 10dp narrower. With a 720px width and 1dp=3px, that is 750px
                // versus 690px.
                if (position == 0) {
                    agencyItem.setPadding(UIUtils.dip2px(20), 0, UIUtils.dip2px(7), 0);
                    lp.width = itemWidth + UIUtils.dip2px(10);
                } else {
                    agencyItem.setPadding(0, 0, UIUtils.dip2px(7), 0);
                    lp.width = itemWidth - UIUtils.dip2px(10);
                }
                agencyItem.setLayoutParams(lp);
            }
        }
        holder.loadConsultImage(agencyBean.thumbnail, R.id.welfare_agency_cover);
        holder.setText(R.id.welfare_agency_good_title, agencyBean.product_name);

        TextView coinTxt = (TextView) holder.getView(R.id.coin_num);
        TextPaint tp = coinTxt.getPaint();
        // Fake bold is set on the paint on every bind, so the coin text is always bold.
        tp.setFakeBoldText(true);
        coinTxt.setText(agencyBean.coin + "");
        TextView otherPriceTxt = (TextView) holder.getView(R.id.offer_price);
        // setFlags keeps the paint's existing flags and adds strike-through.
        otherPriceTxt.getPaint().setFlags(otherPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中横线
        otherPriceTxt.setText("￥" + formatPrice(agencyBean.price));
    }

    public String formatPrice(long price) {
        // Divides by 100 exactly with BigDecimal, then formats to two decimals, so 1999 becomes
        // 19.99 and 500 becomes 5.00. The decimal separator follows the default locale.
        BigDecimal bigDecimal = BigDecimal.valueOf(price).divide(new BigDecimal(100));
        double value = bigDecimal.doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    @Override
    public boolean isDefault() {
        // This is not the fallback delegate, so selection depends on isForViewType.
        return false;
    }
}
