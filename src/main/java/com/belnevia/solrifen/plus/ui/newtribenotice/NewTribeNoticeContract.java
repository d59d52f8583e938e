/*
 * Pairs the group-notice editor with its presenter: the presenter publishes a title and content
 * for a group id and reports the new notice id through publishSuccess.
 */
package com.belnevia.solrifen.plus.ui.newtribenotice;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 发布群公告。
 */
public interface NewTribeNoticeContract {

    interface View extends IBaseView {
        void publishSuccess(String noticeId);
    }

    interface Presenter extends IBasePresenter<View> {
        void publishTribeNotice(String tribeId, String title, String content);
    }
}
