/*
 * Declares an empty View and Presenter pair, with no methods beyond those of IBaseView and
 * IBasePresenter.
 */
package com.belnevia.solrifen.plus.ui.unknown;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 无法识别的链接页。
 */
public interface UnknownContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
