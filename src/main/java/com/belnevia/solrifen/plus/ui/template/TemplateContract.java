/*
 * Empty template that pairs a View contract based on IBaseView with a Presenter contract typed on
 * that View.
 */
package com.belnevia.solrifen.plus.ui.template;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 页面Contract接口
 */
public interface TemplateContract {

    interface View extends IBaseView {

    }

    interface Presenter extends IBasePresenter<View> {

    }
}
