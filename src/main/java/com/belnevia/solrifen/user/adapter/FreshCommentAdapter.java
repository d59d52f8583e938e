/*
 * Registers one delegate for comment rows and one for reply rows with MultiItemTypeAdapter, which
 * picks a delegate for each Comment. Both delegates share the reply listener. setFreshItem hands
 * the post to each of them and redraws, so rows bound afterwards use the new post.
 */
package com.belnevia.solrifen.user.adapter;

import android.app.Activity;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import unnamed.FreshCommentItemDelegate;
import unnamed.ReplyItemDelegate;

/**
 * The comments under a post: plain comments and replies to a comment, each with its own row. The
 * rows need the post (setFreshItem) for their long-press menus.
 */
public class FreshCommentAdapter extends MultiItemTypeAdapter<Comment> {

    private OnReplyCommentListener replyListener;
    private FreshCommentItemDelegate commentItemDelegate;
    private ReplyItemDelegate replyItemDelegate;

    public FreshCommentAdapter(Activity context, List<Comment> datas, OnReplyCommentListener listener) {
        super(context, datas);
        this.replyListener = listener;
        commentItemDelegate = new FreshCommentItemDelegate(context, listener);
        replyItemDelegate = new ReplyItemDelegate(context, listener);
        addItemViewDelegate(commentItemDelegate);
        addItemViewDelegate(replyItemDelegate);
    }

    public void setFreshItem(FreshItem freshItem) {
        commentItemDelegate.setFreshItem(freshItem);
        replyItemDelegate.setFreshItem(freshItem);
        // Redraws every row at once so existing rows pick up the post just set on both delegates.
        notifyDataSetChanged();
    }

    /**
     * Returns the same listener both delegates were built with.
     */
    public OnReplyCommentListener getReplyListener() {
        return replyListener;
    }
}
