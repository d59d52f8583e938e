/*
 * Result of publishing a post: the constructor sets the tip text and the coin score once, and the
 * two getters read them.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 帖子发布完成后的提示：提示文字和获得的今币数。
 */
public class FreshTipEvent {

    private String tip;
    private int score;

    public FreshTipEvent(String tip, int score) {
        this.tip = tip;
        this.score = score;
    }

    public String getTip() {
        return tip;
    }

    public int getScore() {
        return score;
    }
}
