/*
 * Declares the done-task screen's View and Presenter: getDoneTask(from) asks for one page of
 * DoneTask rows wrapped in QueryPageRows, and showTaskUrlError is the View's separate error
 * callback.
 */
package com.belnevia.solrifen.plus.ui.transaction.done;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.DoneTask;
import com.belnevia.solrifen.plus.model.QueryPageRows;

/**
 * 已办任务。
 */
public interface DoneContract {

    interface View extends IBaseView {
        void showDoneTask(QueryPageRows<DoneTask> doneTaskQueryPageRows);

        void showTaskUrlError();
    }

    interface Presenter extends IBasePresenter<View> {
        void getDoneTask(int from);
    }
}
