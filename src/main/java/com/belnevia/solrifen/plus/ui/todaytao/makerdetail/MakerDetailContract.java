/*
 * Declares the contract between the maker detail screen and its presenter. The Presenter takes
 * product and comment ids and issues loads, likes, paging and comment actions. Results come back
 * through the View callbacks: detail data, praise and comment lists, and the outcome of posting,
 * deleting or replying.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerdetail;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.MakerDetail;

import java.util.List;

public interface MakerDetailContract {

    interface View extends IBaseView {
        void showMakerDetail(MakerDetail hotResult);

        void showPraiseList(List<UserSimple> hotResult);

        void showCommentList(List<Comment> comments);

        void showPraiseResult(String result);

        /**
         * Receives the publish result together with the product id and text it was made for.
         */
        void comment(CommonResult data, String productId, String content);

        void delComment(String commentId);

        void replyComment(UserSimple toUser, CommonResult data, String productId, String content);

        void commentErrorMsg(String msg);
    }

    interface Presenter extends IBasePresenter<View> {

        void getMakerDetail(String productId);

        void makerLike(String productId);

        void makerUnLike(String productId);

        /**
         * Comment paging takes a long offset, while praise paging below takes an int.
         */
        void getCommentList(String productId, long offset);

        void getPraiseList(String productId, int currentOffset);

        void publishMakerComment(String productId, String content, String stuffType);

        void delMakerComment(String commentId);

        /**
         * A reply carries the user being replied to and the parent comment id, on top of the
         * fields of a plain comment.
         */
        void replyMakerComment(String productId, UserSimple replyUser, String content, String stuffType, String parentId);
    }
}
