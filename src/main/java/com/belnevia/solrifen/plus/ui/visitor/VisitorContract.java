/*
 * Declares the View and Presenter for a user's visitors: statistics and visitor pages are
 * requested by user id, pages by a timeValue, and deleting one visit by user id and that visit's
 * timeValue answers through a success or a failure callback.
 */
package com.belnevia.solrifen.plus.ui.visitor;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.Visitor;

import java.util.List;

/**
 * 访客列表，删除访问记录。
 */
public interface VisitorContract {

    interface View extends IBaseView {
        void showStatistic(Statistic statistic);

        void showVisitorList(List<Visitor> visitors, long preTimeValue);

        void delHistorySucess();

        void delHistoryFail(String msg);
    }

    interface Presenter extends IBasePresenter<View> {
        void getStatistic(String userId);

        void getVisitorList(String userId, long timeValue);

        void delVisitorHistory(String userId, long timeValue);
    }
}
