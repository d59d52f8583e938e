/*
 * Pairs a view with a presenter typed to it: a single getTodoTask request can end in paged rows of
 * either task type, or in a task-url error.
 */
package com.belnevia.solrifen.plus.ui.transaction.trans;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.TodoTask;
import com.belnevia.solrifen.plus.model.TodoTaskPublic;

/**
 * 待办任务。
 */
public interface TransContract {

    interface View extends IBaseView {
        void showTodoTask(QueryPageRows<TodoTask> result);

        void showTodoTaskPublic(QueryPageRows<TodoTaskPublic> result);

        /**
         * Carries no data, unlike the two paged results.
         */
        void showTaskUrlError();
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * from gives the row position the page starts at.
         */
        void getTodoTask(int from);
    }
}
