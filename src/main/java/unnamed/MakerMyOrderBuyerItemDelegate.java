/*
 * Binds one order row from the buyer's side: product image, title, prices and quantity, then a
 * status style and button set picked from the order's status string, then the seller's name. Row
 * taps and the comment button both open the order detail screen through UrlRouter, differing only
 * in the mark stored on the order first. Sure and refuse taps post a MakerOrderDone with the order
 * id and true or false on the EventBus. The contact button opens a one-to-one chat with the
 * seller, and every item is claimed by this delegate.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.model.MakerOrderDone;
import com.belnevia.solrifen.plus.model.SellerInfo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class MakerMyOrderBuyerItemDelegate implements ItemViewDelegate<MakerOrder> {

    /**
     * Context handed to UrlRouter when opening the order detail; held for the delegate's lifetime.
     */
    Context mContext;

    public MakerMyOrderBuyerItemDelegate(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_maker_myorder_list_item;
    }

    @Override
    public boolean isForViewType(MakerOrder item, int position) {
        return isForOrder(item, position);
    }

    @Override
    public void convert(ViewHolder holder, MakerOrder makerOrder, int position) {
        bindBuyerOrder(holder, makerOrder, position);
    }

    /**
     * Always true, so every order at every position is bound by this delegate.
     */
    public boolean isForOrder(MakerOrder item, int position) {
        return true;
    }

    public void bindBuyerOrder(ViewHolder viewHolder, final MakerOrder order, int position) {
        // With a null order nothing is rebound, and the row keeps its previous contents and
        // listeners.
        if (order != null) {
            ImageView mImageView = viewHolder.getView(R.id.maker_order_cover);
            if (mImageView != null) {
                ImageLoaderUtil.loadRoundedImageWithRadius(order.getProductImg(), mImageView, 8);
            }
            viewHolder.setText(R.id.maker_order_title, order.getProductTitle());
            viewHolder.setText(R.id.maker_order_total_price, order.getTotalPrice());
            // Unit price follows a currency sign and space, quantity follows an X: a price of 12.5
            // and 3 items read "¥ 12.5" and "X3"; the total price is set unformatted.
            viewHolder.setText(R.id.maker_order_price, "¥ " + order.getPrice());
            viewHolder.setText(R.id.maker_order_num, "X" + order.getProductNum());

            // Each listed buyer status sets all four buttons explicitly, so a button shown for a
            // previous order in a reused row does not carry over; an unlisted status leaves
            // buttons and status colours as they were.
            if (TextUtils.equals(order.getStatus(), "BUYER_PEND")) {
                viewHolder.setVisible(R.id.maker_order_sure, false);
                viewHolder.setVisible(R.id.maker_order_refuse, false);
                viewHolder.setVisible(R.id.maker_order_comment, false);
                viewHolder.setVisible(R.id.contact_buyer, true);
                viewHolder.setTextColor(R.id.maker_order_status, UIUtils.getColor(R.color.maker_pend_color));
                viewHolder.setBackgroundRes(R.id.maker_order_status, R.drawable.shape_maker_pend);
            } else if (TextUtils.equals(order.getStatus(), "BUYER_TRADING")) {
                viewHolder.setVisible(R.id.maker_order_sure, false);
                viewHolder.setVisible(R.id.maker_order_refuse, false);
                viewHolder.setVisible(R.id.maker_order_comment, false);
                viewHolder.setVisible(R.id.contact_buyer, true);
                viewHolder.setTextColor(R.id.maker_order_status, UIUtils.getColor(R.color.maker_pend_color));
                viewHolder.setBackgroundRes(R.id.maker_order_status, R.drawable.shape_maker_pend);
            } else if (TextUtils.equals(order.getStatus(), "BUYER_PEND_GRADE")) {
                viewHolder.setVisible(R.id.maker_order_sure, false);
                viewHolder.setVisible(R.id.maker_order_refuse, false);
                viewHolder.setVisible(R.id.contact_buyer, true);
                viewHolder.setVisible(R.id.maker_order_comment, true);
                viewHolder.setTextColor(R.id.maker_order_status, UIUtils.getColor(R.color.maker_pend_color));
                viewHolder.setBackgroundRes(R.id.maker_order_status, R.drawable.shape_maker_pend);
            } else if (TextUtils.equals(order.getStatus(), "BUYER_FINISH")) {
                viewHolder.setTextColor(R.id.maker_order_status, UIUtils.getColor(R.color.course_try));
                viewHolder.setBackgroundRes(R.id.maker_order_status, R.drawable.shape_maker_finish);
                viewHolder.setVisible(R.id.maker_order_sure, false);
                viewHolder.setVisible(R.id.maker_order_refuse, false);
                viewHolder.setVisible(R.id.maker_order_comment, false);
                viewHolder.setVisible(R.id.contact_buyer, false);
            } else if (TextUtils.equals(order.getStatus(), "BUYER_CLOSED")) {
                viewHolder.setTextColor(R.id.maker_order_status, UIUtils.getColor(R.color.page_month));
                viewHolder.setBackgroundRes(R.id.maker_order_status, R.drawable.shape_maker_cancel);
                viewHolder.setVisible(R.id.maker_order_sure, false);
                viewHolder.setVisible(R.id.maker_order_refuse, false);
                viewHolder.setVisible(R.id.maker_order_comment, false);
                viewHolder.setVisible(R.id.contact_buyer, false);
            }
            // The status text comes from the order's own description, not from the status code
            // matched above.
            viewHolder.setText(R.id.maker_order_status, order.getStatusDescr());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the mark first means a row tap never carries a leftover "evaluate"
                    // mark set by an earlier comment tap on the same order object.
                    order.setMark("");
                    UrlRouter.openMakerOrderDetail(mContext, order);
                }
            });
            viewHolder.setOnClickListener(R.id.maker_order_sure, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // true for the sure button, false for refuse; subscribers on the default
                    // EventBus receive only the order id and this flag.
                    MakerOrderDone orderDone = new MakerOrderDone(order.getOrderId(), true);
                    EventBus.getDefault().post(orderDone);
                }
            });
            viewHolder.setOnClickListener(R.id.maker_order_refuse, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakerOrderDone orderDone = new MakerOrderDone(order.getOrderId(), false);
                    EventBus.getDefault().post(orderDone);
                }
            });
            // Without seller info the label is blanked rather than left showing a previous row's
            // name.
            SellerInfo sellerInfo = order.getSellerInfo();
            if (sellerInfo != null) {
                viewHolder.setText(R.id.maker_order_man_info, "卖家：" + sellerInfo.getName());
            } else {
                viewHolder.setText(R.id.maker_order_man_info, "");
            }
            // The contact_buyer view is reused here and relabelled for contacting the seller.
            viewHolder.setText(R.id.contact_buyer, "联系卖家");
            viewHolder.setOnClickListener(R.id.contact_buyer, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Seller info is read again at click time, so the chat targets whatever seller
                    // the order holds then; with none the tap does nothing.
                    SellerInfo sellerInfo = order.getSellerInfo();
                    if (sellerInfo != null) {
                        BaiChuanIMHelper.openP2pChattingPage(sellerInfo.getId(), null);
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.maker_order_comment, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mark passed along with the order is "evaluate" only while the status is
                    // BUYER_PEND_GRADE; otherwise it is emptied, the same as for a row tap.
                    if (TextUtils.equals(order.getStatus(), "BUYER_PEND_GRADE")) {
                        order.setMark("evaluate");
                    } else {
                        order.setMark("");
                    }

                    UrlRouter.openMakerOrderDetail(mContext, order);
                }
            });
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
