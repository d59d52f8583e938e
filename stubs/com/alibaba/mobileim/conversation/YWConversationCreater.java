// Stand-in for the Alibaba Baichuan IM SDK: opens (makes if needed) conversations.
package com.alibaba.mobileim.conversation;

public interface YWConversationCreater {
    YWConversation createConversationIfNotExist(String userId, String appKey);

    /** The tribe's conversation, or null when there is no such tribe. */
    YWConversation createTribeConversation(long tribeId);
}
