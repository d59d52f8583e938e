/*
 * A comment on a post, with commenter and commentee, text, optional image, like and deletion state
 * and a reward coin count; equality and hashing use the id alone.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.io.Serializable;

public class Comment implements Serializable {

    /**
     * Private state reached only through the accessors, unlike the public fields below.
     */
    private boolean isLiking;
    private int rewardCoin;

    public String id;
    public UserSimple commentee;
    public String content;
    public String imgUrl;
    public UserSimple commenter;
    public String replyContent;
    public boolean isLiked;
    public boolean isDeleted;
    public long likeNum;
    public String publishTime;
    public long timeValue;
    public boolean isGetNewbieTaskBadge;

    /**
     * Fields other than id are ignored, so an edited copy equals the original; a null id on this
     * object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        return id.equals(comment.id);
    }

    /**
     * Hashes only id to stay consistent with equals; a null id throws here too.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public UserSimple getCommenter() {
        return commenter;
    }

    public void setCommenter(UserSimple commenter) {
        this.commenter = commenter;
    }

    public UserSimple getCommentee() {
        return commentee;
    }

    public void setCommentee(UserSimple commentee) {
        this.commentee = commentee;
    }

    public boolean isLiking() {
        return isLiking;
    }

    public void setLiking(boolean liking) {
        isLiking = liking;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    /**
     * A positive rewardCoin means true: 5 gives true, while 0 or a negative gives false.
     */
    public boolean isAskedToday() {
        return rewardCoin > 0 ? true : false;
    }

}
