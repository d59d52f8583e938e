/*
 * Declares the View and Presenter for a tribe's notices: getTribeNotice pages by tribe id and
 * lastId, and getIsManager answers through showIsManager with a boolean for that tribe.
 */
package com.belnevia.solrifen.plus.ui.tribenotice;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.TribeNotice;

import java.util.List;

/**
 * 群公告列表。
 */
public interface TribeNoticeContract {

    interface View extends IBaseView {
        void showTribeNotice(List<TribeNotice> tribeNotices);

        void showIsManager(boolean isManager);
    }

    interface Presenter extends IBasePresenter<View> {
        void getTribeNotice(String tribeId, int lastId);

        void getIsManager(String tribeId);
    }
}
