/*
 * Describes one ranked user. rank and isMore have setters, so an entry can be renumbered or marked
 * as the "more" entry, while user has only a getter.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.plus.model.UserComplete;

/**
 * 红人榜中的一项。rank 为名次；isMore 为 true 的一项是“查看更多”入口。
 */
public class UserHotVo {

    private UserComplete user;
    private int rank;
    private boolean isMore;

    public UserComplete getUser() {
        return user;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
