/*
 * Callback pair that a consult comment row uses to hand a comment to its host for deletion or
 * reply.
 */
package com.belnevia.solrifen.user.listener;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;

/**
 * 资讯评论列表的删除和回复操作。
 */
public interface OnConsultCommentListener {

    void onDel(Comment comment);

    void onReply(Comment comment);
}
