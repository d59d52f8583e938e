// Stand-in for the Alibaba Baichuan IM SDK: opens (makes if needed) conversations.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public interface YWConversationCreater {
    YWConversation createConversationIfNotExist(IYWContact contact);

    YWConversation createConversationIfNotExist(String userId, String appKey);

    /** The tribe's conversation, or null when there is no such tribe. */
    YWConversation createTribeConversation(long tribeId);
}
