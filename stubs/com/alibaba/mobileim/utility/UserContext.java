// Stand-in for the Alibaba Baichuan IM SDK: who a kit works for.
package com.alibaba.mobileim.utility;

public class UserContext {
    private final String userId;
    private final String appKey;

    public UserContext(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getShortUserId() {
        return userId;
    }

    public String getAppkey() {
        return appKey;
    }
}
