package com.belnevia.solrifen.consult.activity;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * Collecting an article from its detail page.
 */
public interface ConsultDetailContract {

    interface View extends IBaseView {
        /**
         * @param toggle "DO" once collected, "UNDO" once uncollected
         */
        void showCollect(String toggle);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCollect(String freshId, String toggle);
    }
}
