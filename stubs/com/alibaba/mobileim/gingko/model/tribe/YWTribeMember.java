// Stand-in for the Alibaba Baichuan IM SDK: a member of a tribe with their role.
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContact;

public class YWTribeMember implements IYWContact {

    private final String userId;
    private final String appKey;
    private final int tribeRole;
    private final String tribeNick;
    private final String showName;
    private final String avatarPath;

    public YWTribeMember(String userId, String appKey, int tribeRole, String tribeNick, String showName, String avatarPath) {
        this.userId = userId;
        this.appKey = appKey;
        this.tribeRole = tribeRole;
        this.tribeNick = tribeNick;
        this.showName = showName;
        this.avatarPath = avatarPath;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    public String getShowName() {
        return showName != null ? showName : userId;
    }

    /** The member's role in the tribe. */
    public int getTribeRole() {
        return tribeRole;
    }

    /** The member's nick in the tribe if any (unless onlyProfile), else the profile name, else the id. */
    public String getTribeMemberShowName(boolean onlyProfile) {
        if (!onlyProfile && tribeNick != null && !tribeNick.isEmpty()) return tribeNick;
        return getShowName();
    }
}
