// Stand-in for the Alibaba Baichuan IM SDK: the conversations of the signed-in user.
package com.alibaba.mobileim.conversation;

import java.util.List;

public interface IYWConversationService {
    YWConversationCreater getConversationCreater();

    YWConversation getConversationByUserId(String userId);

    YWConversation getConversationByUserId(String userId, String appKey);

    YWConversation getTribeConversation(long tribeId);

    /** Conversations that hold messages, latest activity first. */
    List<YWConversation> getConversationList();

    int getAllUnreadCount();

    void markReaded(YWConversation conversation);
}
