/*
 * Pairs the sold-orders screen with its presenter. The presenter loads pages of orders and the
 * pending count, and it accepts or rejects single orders.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.sold;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MakerOrder;

import java.util.List;

/**
 * 我卖出的校内帮订单。
 */
public interface MakerSoldListContract {

    interface View extends IBaseView {
        void showMakerSellerList(List<MakerOrder> list);

        void showMakerpendNum(int num);

        /**
         * The accept and reject results each come back with an order id, matching the id-taking
         * actions on the presenter.
         */
        void showAcceptSellerOrder(String orderId);

        void showRejectSellerOrder(String orderId);
    }

    interface Presenter extends IBasePresenter<View> {
        void getMakerSellerList(int pageNow, int pagedata);

        void getMakerPendNum();

        void acceptSellerOrder(String orderId);

        void rejectSellerOrder(String orderId);
    }
}
