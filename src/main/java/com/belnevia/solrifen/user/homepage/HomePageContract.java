/*
 * Defines the contract between the user home page view and its presenter. The presenter fetches
 * privacy ("conceal") state, user info, paged activity entries and statistics for a user id, and
 * it reports each result through the matching View callback.
 */
package com.belnevia.solrifen.user.homepage;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

public interface HomePageContract {
    /**
     * Callbacks the presenter invokes with results; the conceal update has separate success and
     * failure callbacks, and the failure one carries a message.
     */
    interface View extends IBaseView {

        void isUpdateConcealFail(String message);

        void isUpdateConcealSucess();

        void showIsConceal(boolean isConceal);

        void showUserFreshList(List<FreshItem> freshList);

        void showUserInfo(UserComplete userInfo);

        void showStatistic(Statistic statistic);
    }

    /**
     * Presenter bound to a View through IBasePresenter. Each request method takes the target user
     * id as a String.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * 判断是否是隐身
         *
         * @param userId 用户ID
         */
        void checkIsConceal(String userId);

        /**
         * 更新隐身装态
         *
         * @param userId 用户ID
         * @param state  隐身状态
         */
        void updateConceal(String userId, String state);

        /**
         * 获取用户信息
         *
         * @param userId 用户Id
         */
        void getUserInfo(String userId);

        /**
         * 获取用户动态
         *
         * @param userId  用户Id
         * @param pageNum 页面id
         */
        void getUserFreshList(String userId, int pageNum, long userIdenti);

        /**
         * 统计
         */
        void getStatistic(String userId);

    }
}
