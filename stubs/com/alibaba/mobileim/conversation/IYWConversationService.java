// Stand-in for the Alibaba Baichuan IM SDK: the conversations of the signed-in user.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
    YWConversationCreater getConversationCreater();

    YWConversation getConversationByUserId(String userId, String appKey);

    YWConversation getTribeConversation(long tribeId);

    /** The conversations that hold messages, the latest first. */
    java.util.List<YWConversation> getConversationList();
}
