/*
 * Carries one change to a post from a detail page to the lists, keyed by freshId. Each constructor
 * sets freshId and the fields of its own kind of change, and leaves the others at null or false. A
 * subscriber can tell the kind by which of likeUser, rewardUser and comment is non-null, then read
 * isLike or isDel for the direction of the change.
 */
package com.belnevia.solrifen.user.bean.event;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.plus.model.UserComplete;

/**
 * 详情页里对帖子的点赞、打赏或评论变化，同步给列表页。三个构造方法各对应一种变化，
 * 未涉及的字段保持为空。
 */
public class QuestionCommentEvent {

    private String freshId;
    private UserComplete likeUser;
    /**
     * True for a like and false for an unlike, but it means something only when likeUser is set.
     */
    private boolean isLike;
    private UserComplete rewardUser;
    private Comment comment;
    private boolean isDel;

    /**
     * 点赞或取消点赞。
     */
    public QuestionCommentEvent(String freshId, UserComplete likeUser, boolean isLike) {
        this.freshId = freshId;
        this.likeUser = likeUser;
        this.isLike = isLike;
    }

    /**
     * 打赏。
     */
    public QuestionCommentEvent(String freshId, UserComplete rewardUser) {
        this.freshId = freshId;
        this.rewardUser = rewardUser;
    }

    /**
     * 新增或删除评论。
     */
    public QuestionCommentEvent(String freshId, Comment comment, boolean isDel) {
        this.freshId = freshId;
        this.comment = comment;
        this.isDel = isDel;
    }

    public String getFreshId() {
        return freshId;
    }

    public UserComplete getLikeUser() {
        return likeUser;
    }

    public boolean isLike() {
        return isLike;
    }

    public UserComplete getRewardUser() {
        return rewardUser;
    }

    public Comment getComment() {
        return comment;
    }

    public boolean isDel() {
        return isDel;
    }
}
