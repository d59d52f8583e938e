// Stand-in for the Alibaba Baichuan IM SDK: what a new tribe is made with.
package com.alibaba.mobileim.gingko.model.tribe;

import java.util.ArrayList;
import java.util.List;

public class YWTribeCreationParam {
    private String tribeName;
    private String notice;
    private YWTribeType tribeType = YWTribeType.CHATTING_TRIBE;
    private List<String> users = new ArrayList<>();

    public void setTribeName(String tribeName) { this.tribeName = tribeName; }
    public String getTribeName() { return tribeName; }
    public void setNotice(String notice) { this.notice = notice; }
    public String getNotice() { return notice; }
    public void setTribeType(YWTribeType tribeType) { this.tribeType = tribeType; }
    public YWTribeType getTribeType() { return tribeType; }
    public void setUsers(List<String> users) { this.users = users == null ? new ArrayList<String>() : users; }
    public List<String> getUsers() { return users; }
}
