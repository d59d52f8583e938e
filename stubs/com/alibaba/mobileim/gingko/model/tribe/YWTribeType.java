// Stand-in for the Alibaba Baichuan IM SDK: the kind of a tribe (a group chat, or a room).
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    CHATTING_TRIBE, CHATTING_GROUP
}
