/*
 * nextFlushSeconds is a long count of seconds, for example 3600 for one hour until the list
 * refreshes.
 */
package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 红人榜：上榜用户，以及距下次刷新的秒数。
 */
public class UserHotListVo {

    private List<UserHotVo> userHots;
    private long nextFlushSeconds;

    public List<UserHotVo> getUserHots() {
        return userHots;
    }

    public long getNextFlushSeconds() {
        return nextFlushSeconds;
    }
}
