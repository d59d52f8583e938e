/*
 * Callback pair that passes the chosen comment to the host for a reply or for deletion.
 */
package com.belnevia.solrifen.user.listener;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;

/**
 * 帖子评论列表的回复和删除操作。
 */
public interface OnReplyCommentListener {

    void onReply(Comment comment);

    void onDel(Comment comment);
}
