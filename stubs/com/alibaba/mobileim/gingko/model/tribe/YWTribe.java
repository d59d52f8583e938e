// Stand-in for the Alibaba Baichuan IM SDK: a tribe (group chat) as last read.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final long tribeId;
    private final String tribeName;
    private final String tribeNotice;
    private final YWTribeType tribeType;
    private final int memberCount;

    public YWTribe(long tribeId, String tribeName, String tribeNotice, YWTribeType tribeType, int memberCount) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.tribeNotice = tribeNotice;
        this.tribeType = tribeType;
        this.memberCount = memberCount;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getTribeNotice() {
        return tribeNotice;
    }

    public YWTribeType getTribeType() {
        return tribeType;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
