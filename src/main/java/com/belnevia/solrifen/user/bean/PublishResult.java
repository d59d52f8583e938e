/*
 * The score can be set after the object is built, while the id has only a getter and stays null
 * unless assigned.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 发布、评论或点赞的结果：本次获得的今币数，0 表示没有奖励；评论时还有新评论的 id。
 */
public class PublishResult {

    private int score;
    private String id;

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
