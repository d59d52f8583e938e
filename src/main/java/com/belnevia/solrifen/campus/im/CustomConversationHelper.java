/*
 * Keeps process-wide, in-memory state for conversations that do not come from the IM service, one
 * entry per id. Writers create an entry on first use through obtain and then either merge new
 * content into it or overwrite it; readers take a copy sorted by time or the unread total. The
 * map's own lock guards every access, and the public writers that change unread counts ask
 * BaiChuanIMHelper to refresh the global count once the lock is released.
 */
package com.belnevia.solrifen.campus.im;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义会话：应用消息、小黑板、媒体号消息等不经 IM 服务的会话。
 * 每个会话记下最新一条内容、时间和未读数。
 */
public class CustomConversationHelper {

    public static class CustomConversation {
        public final String conversationId;
        public String latestContent;
        public long latestTime;
        public int unreadCount;

        CustomConversation(String conversationId) {
            this.conversationId = conversationId;
        }
    }

    /**
     * Also the lock object for every read and write of the table.
     */
    private static final Map<String, CustomConversation> sConversations = new LinkedHashMap<>();

    private CustomConversationHelper() {
    }

    /**
     * 收到 newCount 条新内容：更新(没有则建立)会话的最新内容和时间，未读数加上 newCount
     */
    public static void updateOrCreateCustomViewConversation(String conversationId, String content,
                                                            long time, int newCount) {
        // An empty id is ignored here, so no entry is created.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        synchronized (sConversations) {
            CustomConversation conversation = obtain(conversationId);
            // Older content still adds unread but does not replace newer text: with latestTime
            // 1000, a call at 900 with newCount 2 keeps the text and adds 2. A new entry starts at
            // time 0, and equal times let the later call win.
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
     * 所有自定义会话，最新的在前
     */
    public static List<CustomConversation> getConversations() {
        List<CustomConversation> list;
        synchronized (sConversations) {
            // Only the list is copied under the lock; its elements are the same entry objects the
            // map holds.
            list = new ArrayList<>(sConversations.values());
        }
        Collections.sort(list, new Comparator<CustomConversation>() {
            @Override
            public int compare(CustomConversation a, CustomConversation b) {
                // Reversed arguments sort newest first: times 300 and 500 put the 500 entry ahead.
                return Long.compare(b.latestTime, a.latestTime);
            }
        });
        return list;
    }

    /**
     * 打开会话后清除它的未读数
     */
    public static void clearUnread(String conversationId) {
        synchronized (sConversations) {
            // An unknown id changes nothing, but the refresh below still runs.
            CustomConversation conversation = sConversations.get(conversationId);
            if (conversation != null) {
                conversation.unreadCount = 0;
            }
        }
        BaiChuanIMHelper.refreshGlobalUnReadMsg();
    }

    /**
     * 自定义会话的未读总数
     */
    public static int getUnreadCount() {
        int count = 0;
        synchronized (sConversations) {
            for (CustomConversation conversation : sConversations.values()) {
                count += conversation.unreadCount;
            }
        }
        return count;
    }

    /**
     * 退出 IM 时清空
     */
    static void clear() {
        synchronized (sConversations) {
            sConversations.clear();
        }
    }

    /**
     * Callers must hold the sConversations lock.
     */
    private static CustomConversation obtain(String conversationId) {
        CustomConversation conversation = sConversations.get(conversationId);
        if (conversation == null) {
            conversation = new CustomConversation(conversationId);
            sConversations.put(conversationId, conversation);
        }
        return conversation;
    }
}
