/*
 * Pairs the screen of the user's own services with its presenter, which loads a page of them and
 * deletes one by product id.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makermylist.my;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.MakerMyListBean;

import java.util.List;

/**
 * 我发布的校内帮服务。
 */
public interface MakerMyListContract {

    interface View extends IBaseView {
        void showMakerMyList(List<MakerMyListBean> rspMakerList);

        /**
         * The delete result carries the product id passed to delMaker, a success flag and an error
         * code.
         */
        void showDelMakerResult(String productId, boolean isScuess, String errorCode);
    }

    interface Presenter extends IBasePresenter<View> {
        void getMakerMyList(int pageNow);

        void delMaker(String productId);
    }
}
