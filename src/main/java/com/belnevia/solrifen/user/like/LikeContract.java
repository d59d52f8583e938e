/*
 * MVP contract for likes. doLike takes the row's ViewHolder and item along with the id, and
 * showLikeState hands them back with the new state and the server result, so the caller can update
 * that exact row without searching for it.
 */
package com.belnevia.solrifen.user.like;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 点赞和取消点赞。结果连同发起点赞的条目一起交回，由条目自己刷新。
 */
public interface LikeContract {

    interface View extends IBaseView {
        void showLikeState(boolean isLike, PublishResult publishResult, ViewHolder holder, Object item);
    }

    interface Presenter extends IBasePresenter<View> {
        void doLike(String likeType, ViewHolder holder, Object item, String id);
    }
}
