/*
 * Pairs the blackboard screen with a presenter that reads stored inner messages from the local
 * database one page at a time, selected by page number, and returns them as a list.
 */
package com.belnevia.solrifen.plus.ui.innerinfo;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.InnerInfo;

import java.util.List;

/**
 * 黑板报：本地保存的站内信，按页读取。
 */
public interface InnerInfoContract {

    interface View extends IBaseView {
        void showInnerInfo(List<InnerInfo> innerInfoList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getInnerInfoFromDB(int page);
    }
}
