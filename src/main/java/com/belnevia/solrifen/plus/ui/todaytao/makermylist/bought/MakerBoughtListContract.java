/*
 * Pairs the bought-orders screen with its presenter: getMakerBuyerList is called with pageNow and
 * pageData, and the orders come back as MakerOrder items through showMakerBuyerList.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.bought;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MakerOrder;

import java.util.List;

/**
 * 我买到的校内帮订单。
 */
public interface MakerBoughtListContract {

    interface View extends IBaseView {
        void showMakerBuyerList(List<MakerOrder> list);
    }

    interface Presenter extends IBasePresenter<View> {
        void getMakerBuyerList(int pageNow, int pageData);
    }
}
