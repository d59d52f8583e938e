/*
 * The score has no setter and stays at Java's default, 0, when absent.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 上报积分操作的结果：本次获得的今币数，0 表示没有奖励。
 */
public class CompleteProfileTip {

    private int score;

    public int getScore() {
        return score;
    }
}
