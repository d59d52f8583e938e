/*
 * Declares the View and Presenter for the processes the user started: getProcessTrace(from) asks
 * for one page, which comes back as ProcessTrace or ProcessTracePublic rows wrapped in
 * QueryPageRows, with showTaskUrlError as the error callback.
 */
package com.belnevia.solrifen.plus.ui.transaction.trace;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.ProcessTrace;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;

/**
 * 我发起的流程。
 */
public interface TraceContract {

    interface View extends IBaseView {
        void showProcessTrace(QueryPageRows<ProcessTrace> processTraces);

        void showProcessTracePublic(QueryPageRows<ProcessTracePublic> processTraces);

        void showTaskUrlError();
    }

    interface Presenter extends IBasePresenter<View> {
        void getProcessTrace(int from);
    }
}
