/*
 * Pairs the item-detail screen with its presenter. The presenter loads the item, its praise and
 * comment lists and a score. It also carries out likes, shelf changes, polishing, deletion and
 * comment actions, and each has a view callback for its result. The comment and reply callbacks
 * receive the text and image URL together with the CommonResult.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taodetail;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.TodayTao;

import java.util.List;

/**
 * 二手商品详情：点赞、评论、回复，以及发布者的上下架、擦亮和删除。
 */
public interface TaoDetailContract {

    interface View extends IBaseView {
        void showTaoDetail(TodayTao todayTao);

        /**
         * Besides showTaoDetail, the view has separate callbacks for an item that is not enabled
         * and one that is not for sale.
         */
        void showTaoNotEnable();

        void showTaoNotSell();

        void showPraiseList(List<UserSimple> userSimpleList);

        void showCommentList(List<Comment> commentList);

        void showPraiseResult(String toggle);

        void showStatusResult(String shelf);

        void showPolishSuccess();

        void delTaoSuccess();

        void comment(CommonResult commonResult, String content, String imgUrl);

        void commentErrorMsg(String msg);

        void delComment(CommonResult commonResult);

        /**
         * Takes a UserSimple for the person replied to, as replyTaoComment does.
         */
        void replyComment(UserSimple replyCommenter, CommonResult commonResult, String content, String imgUrl);

        void showScore(int score);
    }

    interface Presenter extends IBasePresenter<View> {
        void getTaoDetail(String taoId);

        /**
         * Praise is paged by an int offset, and comments by a long newest time.
         */
        void getPraiseList(String id, int offset);

        void getCommentList(String id, long newestTime);

        void taoLike(String taoId, String isLike);

        void updateTaoStatus(String id, String isUp);

        void delTao(String taoId);

        void polishTao(String id);

        void publishTaoComment(String taoId, String content, String imgUrls);

        void delComment(String commentId);

        void replyTaoComment(UserSimple replyCommenter, String commentId, String content, String imgUrls);

        void getScore();
    }
}
