/*
 * Declares the View and Presenter for one process's comment history: getComments takes an app id
 * and a flow instance id, and the View offers two result callbacks, a plain Comment list or a
 * paged CommentPublic list, plus showTaskUrlError.
 */
package com.belnevia.solrifen.plus.ui.transaction.progress;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Comment;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;

import java.util.List;

/**
 * 流程的沟通记录。
 */
public interface ProgressContract {

    interface View extends IBaseView {
        void showComments(List<Comment> comments);

        void showCommentsPublic(QueryPageRows<CommentPublic> comments);

        void showTaskUrlError();
    }

    interface Presenter extends IBasePresenter<View> {
        void getComments(String appId, String flowInstanceId);
    }
}
