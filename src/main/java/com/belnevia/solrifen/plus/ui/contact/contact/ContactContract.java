/*
 * Pairs the contacts home screen with its presenter, where each presenter getter fetches one kind
 * of data and the view receives it through the matching show method; getFollowers takes an item
 * offset, which the fragment passes as 0 or the count already shown.
 */
package com.belnevia.solrifen.plus.ui.contact.contact;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 通讯录首页：发现、关注的人和统计。
 */
public interface ContactContract {

    interface View extends IBaseView {
        void showDiscover(Discover discover);

        void showFollowers(List<UserComplete> followers);

        void showStatistic(Statistic statistic);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDiscover();

        void getFollowers(int offset);

        void getStatistic();
    }
}
