/*
 * Pairs a view that shows a list of campus media users with a presenter that fetches them by page
 * number and attaches to that view type.
 */
package com.belnevia.solrifen.plus.ui.contact.school;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 学校媒体
 */
public interface SchoolContract {

    interface View extends IBaseView{
        void showCampusMedia(List<UserComplete> users);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCampusMedia(int page);
    }
}
