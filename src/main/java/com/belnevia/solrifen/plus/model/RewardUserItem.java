/*
 * Read-only holder that pairs a UserComplete with an int count of reward coins.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 打赏过某条内容的用户及打赏数。
 */
public class RewardUserItem {

    private UserComplete user;
    private int rewardCoin;

    public UserComplete getUser() {
        return user;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }
}
