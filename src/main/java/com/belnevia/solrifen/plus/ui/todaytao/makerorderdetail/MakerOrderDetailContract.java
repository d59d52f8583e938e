/*
 * Pairs the order-detail screen with its presenter. Each order action on the presenter, from
 * accept to buyer cancel, takes an order id and has a matching show callback on the view that
 * receives an order id. Evaluation instead takes a parameter map and reports through
 * showEvaluateResult, which has no arguments.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerorderdetail;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MakerOrder;

import java.util.Map;

/**
 * 校内帮订单详情：卖家接单、拒单、完成、取消、删除，买家取消和评价。
 */
public interface MakerOrderDetailContract {

    interface View extends IBaseView {
        /**
         * The loaded order arrives together with an error code in one call.
         */
        void showMakerOrderDetail(MakerOrder makerOrder, String errCode);

        void showAcceptSellerOrder(String orderId);

        void showRejectSellerOrder(String orderId);

        void showFinishSellerOrder(String orderId);

        void showCancelsellerOrder(String orderId);

        void showDelSellerOrder(String orderId);

        void showCancelBuyerOrder(String orderId);

        void showEvaluateResult();
    }

    interface Presenter extends IBasePresenter<View> {
        void getMakerOrderDetail(String orderId);

        void acceptSellerOrder(String orderId);

        void rejectSellerOrder(String orderId);

        void finishSellerOrder(String orderId);

        void cancelSellerOrder(String orderId);

        void delSellerOrder(String orderId);

        void cancelBuyerOrder(String orderId);

        /**
         * The evaluation's fields are passed as a map of names to values rather than as typed
         * arguments.
         */
        void evaluateOrder(Map<String, Object> params);
    }
}
