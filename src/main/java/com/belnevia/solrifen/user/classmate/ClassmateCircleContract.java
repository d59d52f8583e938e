/*
 * Defines the MVP pair for the classmate circle screen: each Presenter method starts a request,
 * and a matching View callback receives its outcome, such as getHotList with showHotList or
 * getClassmateCircleData with showClassmateCircleData. delFresh and getCollect take a list
 * position along with the post uuid, and their callbacks, showDelFresh and showCollect, also take
 * a position, so the view can tell which row to update.
 */
package com.belnevia.solrifen.user.classmate;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.ClassmateCircleBean;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;

import java.util.List;

/*
* 同学圈契约类
* */
public interface ClassmateCircleContract {

    interface View extends IBaseView {
        void showFreshList(List<FreshItem> result);
        /**
         * Takes no argument, unlike showDelFresh, so the view is not told which post was reported.
         */
        void showReportFresh();
        void showDelFresh(int position);
        void showCollect(int position,String state);  //收藏或删除（点赞）
        void showFreshReply(ReplyMsgBean result);     //获取用户动态消息回复url
        void showHotList(UserHotListVo result); //今日热点列表
        void showYesterdayHotList(UserHotListVo result); //昨日热点列表
        void showClassmateCircleData(ClassmateCircleBean result);//同学圈数据（置顶+全部动态）
    }

    /**
     * The view type is bound through IBasePresenter, which ties each presenter to exactly this
     * View interface.
     */
    interface Presenter extends IBasePresenter<View> {
        void getFreshList(int id,long currentTime);
        void reportFresh(String name, String uuid);
        void delFresh(int position,String uuid);
        void getCollect(int position,String uuid,String type);  //收藏或删除（点赞）
        void getReplyMsg();      //获取用户动态消息回复url
        void getHotList();//获取今日热点数据
        void getYesterdayHotList();//获取昨日热点列表
        /**
         * Unlike getFreshList, this request has a single callback that delivers pinned and
         * ordinary posts together in one ClassmateCircleBean.
         */
        void getClassmateCircleData(int type, long time);   //获取同学圈数据（置顶+全部动态）

    }

}
