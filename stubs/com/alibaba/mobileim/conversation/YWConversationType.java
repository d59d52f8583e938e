// Stand-in for the Alibaba Baichuan IM SDK: the kind of a conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe
}
