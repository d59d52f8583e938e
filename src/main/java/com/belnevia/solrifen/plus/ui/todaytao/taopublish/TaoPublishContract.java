/*
 * Declares the View and Presenter pair for the publish screen. The Presenter loads categories and
 * setup data and sends publish, update and apply requests as parameter maps. The View has one
 * callback matching each request by name.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taopublish;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.user.bean.SetupBean;

import java.util.List;
import java.util.Map;

/**
 * 发布、编辑二手商品，或申请校内帮服务。
 */
public interface TaoPublishContract {

    interface View extends IBaseView {
        void showTaoCategory(List<TaoCategory> list);

        void showTaoSetup(SetupBean setupBean);

        void showPublishResult(CommonResult commonResult, String msg);

        void showUpdateResult(CommonResult commonResult, String msg);

        /**
         * Unlike the publish and update results, which are CommonResult, the apply result is typed
         * only as Object and comes with its message.
         */
        void showApplyMakerResult(Object result, String msg);
    }

    interface Presenter extends IBasePresenter<View> {
        void getTaoCategory();

        void getTaoSetup();

        void publishProduct(Map<String, Object> params);

        void updateProduct(Map<String, Object> params);

        void applyMakerProduct(Map<String, Object> params);
    }
}
