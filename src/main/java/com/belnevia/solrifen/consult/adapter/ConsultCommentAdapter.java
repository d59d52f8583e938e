/*
 * Renders every comment of a list through one row layout, using a single delegate that accepts
 * every item. The adapter's constructor registers CommentDelegate, whose convert fills the row
 * from the Comment and the current user id read from SystemManager. It also wires the taps: the
 * avatar opens the commenter's page, and the like area calls likeComment from AbstractLikeView. A
 * tap on the row reports onReply, and a long press reports onDel only for the user's own comments.
 * With a null listener, row taps and long presses trigger nothing from this code.
 */
package com.belnevia.solrifen.consult.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.user.listener.OnConsultCommentListener;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

import unnamed.AbstractLikeView;
import unnamed.ActivityNavigator;
import unnamed.LikePresenter;

/**
 * The comments of an article: commenter, time, text, the comment it answers, and a like button.
 * Tapping a comment replies to it; a long press on one's own comment offers to delete it.
 */
public class ConsultCommentAdapter extends MultiItemTypeAdapter<Comment> {

    public ConsultCommentAdapter(Activity activity, List<Comment> datas, OnConsultCommentListener listener) {
        super(activity, datas);
        addItemViewDelegate(new CommentDelegate(activity, listener));
    }

    /**
     * Static nested, so it holds no reference to the adapter; the activity reaches it only through
     * the inherited context field.
     */
    private static class CommentDelegate extends AbstractLikeView implements ItemViewDelegate<Comment> {

        private final OnConsultCommentListener listener;

        /**
         * Sets fields inherited from AbstractLikeView: the activity as context, reply mode off,
         * and a LikePresenter constructed with this delegate.
         */
        CommentDelegate(Activity activity, OnConsultCommentListener listener) {
            this.context = activity;
            this.listener = listener;
            this.isReplyMode = false;
            this.likePresenter = new LikePresenter(this);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.consult_comment_adapter;
        }

        @Override
        public boolean isForViewType(Comment item, int position) {
            // Returning true for every item, together with isDefault returning true, makes this
            // delegate render every row of the list.
            return true;
        }

        @Override
        public boolean isDefault() {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final Comment comment, int position) {
            final UserSimple commenter = comment.commenter;
            String myId = SystemManager.getInstance().getUserId();
            if (commenter != null) {
                holder.loadRoundImage(commenter.img, R.id.consult_comment_avatar, commenter.userRole, commenter.gender);
                // The user's own comments get a fixed label in place of the display name;
                // TextUtils.equals also counts two null ids as equal.
                holder.setText(R.id.consult_comment_name,
                        TextUtils.equals(myId, commenter.id) ? "我" : commenter.getDisplayName());
                holder.setOnClickListener(R.id.consult_comment_avatar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openUserPage(context, commenter.id, commenter.userRole);
                    }
                });
            } else {
                // Without a commenter, the avatar, the name and the avatar click are reset,
                // because a recycled row view would otherwise keep the previous comment's values.
                holder.loadRoundImage(null, R.id.consult_comment_avatar, null, null);
                holder.setOnClickListener(R.id.consult_comment_avatar, null);
                holder.setText(R.id.consult_comment_name, "");
            }
            // A null time or content is shown as an empty string, so a recycled row does not keep
            // the old text.
            holder.setText(R.id.consult_comment_time, comment.publishTime == null ? "" : comment.publishTime);
            holder.setText(R.id.consult_comment_content, comment.content == null ? "" : comment.content);

            // A reply shows the comment it answers under its own text.
            UserSimple commentee = comment.commentee;
            // The quoted line appears only when there is a commentee, replyContent is non-empty,
            // and replyContent differs from content. For example, a replyContent equal to the
            // content hides the line, so the same text is not shown twice.
            if (commentee != null && !TextUtils.isEmpty(comment.replyContent)
                    && !TextUtils.equals(comment.replyContent, comment.content)) {
                holder.setVisible(R.id.consult_comment_reply, true);
                // Formatted as the commentee name, a full-width colon, then the quoted text.
                holder.setText(R.id.consult_comment_reply, commentee.getDisplayName() + "：" + comment.replyContent);
            } else {
                holder.setVisible(R.id.consult_comment_reply, false);
            }

            holder.setImageResource(R.id.consult_detail_comment_praise_img,
                    comment.isLiked ? R.drawable.consult_red_praised : R.drawable.consult_love);
            // A count of zero or below leaves the number blank: likeNum 3 shows "3", likeNum 0
            // shows nothing.
            holder.setText(R.id.consult_detail_comment_praise_num, comment.likeNum > 0 ? "" + comment.likeNum : "");
            // ARGB colors: opaque red when liked, opaque grey otherwise, matching the icon chosen
            // above.
            holder.setTextColor(R.id.consult_detail_comment_praise_num, comment.isLiked ? 0xFFFF0000 : 0xFF999999);
            // Each bind replaces this listener with one that captures the current holder and
            // comment, so a recycled row always acts on the comment bound last.
            holder.setOnClickListener(R.id.consult_comment_praise_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeComment(holder, comment);
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReply(comment);
                    }
                }
            });
            // Computed once per bind and captured by the long-press listener; a comment with no
            // commenter never counts as the user's own.
            final boolean mine = commenter != null && TextUtils.equals(myId, commenter.id);
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press only when delete is offered;
                    // returning false leaves it unconsumed, so the release can still count as a
                    // tap that opens a reply.
                    if (mine && listener != null) {
                        listener.onDel(comment);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
