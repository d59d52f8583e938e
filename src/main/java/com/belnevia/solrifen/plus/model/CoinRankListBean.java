/*
 * Unset fields default to a null user and a score of 0.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 财富榜中的一行：用户和今币数。
 */
public class CoinRankListBean {

    private UserComplete user;
    private int score;

    public UserComplete getUser() {
        return user;
    }

    public int getScore() {
        return score;
    }
}
