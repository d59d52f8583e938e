/*
 * Pairs a view that receives a list of FreshItem with a presenter that loads that list for a given
 * freshId; results come back through showConsultVideoList.
 */
package com.belnevia.solrifen.consult.video;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

import java.util.List;

/**
 * The articles recommended next to a consult article.
 */
public interface ConsultVideoContract {

    interface View extends IBaseView {
        void showConsultVideoList(List<FreshItem> freshItems);
    }

    interface Presenter extends IBasePresenter<View> {
        void getConsultVideoList(String freshId);
    }
}
