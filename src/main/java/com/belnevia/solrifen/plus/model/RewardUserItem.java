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

    public void setUser(UserComplete user) {
        this.user = user;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }
}
