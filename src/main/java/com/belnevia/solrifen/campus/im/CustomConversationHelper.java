package com.belnevia.solrifen.campus.im;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自定义会话：应用消息、小黑板、媒体号消息等不经 IM 服务的会话。
 * 每个会话记下最新一条内容、时间和未读数。
 */
public class CustomConversationHelper {

    private static class CustomConversation {
        final String conversationId;
        String latestContent;
        long latestTime;
        int unreadCount;

        CustomConversation(String conversationId) {
            this.conversationId = conversationId;
        }
    }

    private static final Map<String, CustomConversation> sConversations = new LinkedHashMap<>();

    private CustomConversationHelper() {
    }

    /**
     * 收到 newCount 条新内容：更新(没有则建立)会话的最新内容和时间，未读数加上 newCount
     */
    public static void updateOrCreateCustomViewConversation(String conversationId, String content,
                                                            long time, int newCount) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        synchronized (sConversations) {
            CustomConversation conversation = obtain(conversationId);
            if (time >= conversation.latestTime) {
                conversation.latestTime = time;
                conversation.latestContent = content;
            }
            conversation.unreadCount += Math.max(newCount, 0);
        }
        BaiChuanIMHelper.refreshGlobalUnReadMsg();
    }

    /**
     * 以给定的内容、时间和未读数覆盖(没有则建立)会话
     */
    static void setCustomViewConversation(String conversationId, String content, long time, int unreadCount) {
        synchronized (sConversations) {
            CustomConversation conversation = obtain(conversationId);
            conversation.latestContent = content;
            conversation.latestTime = time;
            conversation.unreadCount = Math.max(unreadCount, 0);
        }
    }

    /**
     * 退出 IM 时清空
     */
    static void clear() {
        synchronized (sConversations) {
            sConversations.clear();
        }
    }

    private static CustomConversation obtain(String conversationId) {
        CustomConversation conversation = sConversations.get(conversationId);
        if (conversation == null) {
            conversation = new CustomConversation(conversationId);
            sConversations.put(conversationId, conversation);
        }
        return conversation;
    }
}
