package com.belnevia.solrifen.user.bean;

/**
 * 发布、评论或点赞的结果：本次获得的今币数，0 表示没有奖励。
 */
public class PublishResult {

    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
