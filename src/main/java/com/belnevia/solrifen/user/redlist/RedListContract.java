/*
 * Pairs the red-list screen's view with its presenter: the presenter side requests today's or
 * yesterday's hot list and sends a like for a listed user, and the view side shows each day's list
 * and the like result for a row.
 */
package com.belnevia.solrifen.user.redlist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.UserHotListVo;

/**
 * 红人榜：今日和昨日榜单，为上榜用户点赞。
 */
public interface RedListContract {

    interface View extends IBaseView {
        void showHotlist(UserHotListVo userHotListVo);

        void showYesterdayHotlist(UserHotListVo userHotListVo);

        void showLike(int position, String type);
    }

    interface Presenter extends IBasePresenter<View> {
        void getHotList(boolean isYesterDay);

        void getYesterdayHotList();

        void doRedListLike(int position, boolean isYesterDay, String userId, String type);
    }
}
