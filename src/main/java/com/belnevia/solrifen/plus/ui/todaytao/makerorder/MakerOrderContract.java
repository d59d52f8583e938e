/*
 * Pairs the order screen with its presenter. getMakerDetail loads a service by product id for
 * showMakerDetail. buyerCreateOrder orders a quantity, and the new order id comes back through
 * createOrderSuccess.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerorder;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MakerDetail;

/**
 * 下单购买校内帮服务。
 */
public interface MakerOrderContract {

    interface View extends IBaseView {
        void showMakerDetail(MakerDetail makerDetail);

        void createOrderSuccess(String orderId);
    }

    interface Presenter extends IBasePresenter<View> {
        void getMakerDetail(String productId);

        void buyerCreateOrder(String productId, int productNum);
    }
}
