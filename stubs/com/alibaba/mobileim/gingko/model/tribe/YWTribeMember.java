// Stand-in for the Alibaba Baichuan IM SDK: a member of a tribe with their role.
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;

public class YWTribeMember implements IYWContact {

    private final String userId;
    private final String appKey;
    private final int tribeRole;
    private final String tribeNick;
    private final IYWContactService profiles;

    /** The name and avatar come from the profiles as they stand when they are read. */
    public YWTribeMember(String userId, String appKey, int tribeRole, String tribeNick, IYWContactService profiles) {
        this.userId = userId;
        this.appKey = appKey;
        this.tribeRole = tribeRole;
        this.tribeNick = tribeNick;
        this.profiles = profiles;
    }

    private IYWContact profile() {
        IYWContact p = profiles.getContactProfileInfo(userId, appKey);
        return p instanceof YWTribeMember ? null : p;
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
        IYWContact p = profile();
        return p == null ? null : p.getAvatarPath();
    }

    @Override
    public String getShowName() {
        IYWContact p = profile();
        return p == null ? userId : p.getShowName();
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
