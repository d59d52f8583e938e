// Stand-in for the Alibaba Baichuan IM SDK: a conversation as seen by one user, backed by the
// in-memory IMServer.
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.message.YWMessage;

import java.util.List;

public class YWConversation {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String ownerUserId;
    private final String ownerAppKey;
    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;

    public YWConversation(String ownerUserId, String ownerAppKey, String conversationId,
                          YWConversationType type, YWConversationBody body) {
        this.ownerUserId = ownerUserId;
        this.ownerAppKey = ownerAppKey;
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    /** The summary of the latest message, or "" when there is none. */
    public String getLatestContent() {
        List<YWMessage> list = IMServer.get().messages(conversationId);
        return list.isEmpty() ? "" : list.get(list.size() - 1).getSummary();
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public IYWMessageSender getMessageSender() {
        return new IYWMessageSender() {
            @Override
            public void sendMessage(final YWMessage message, long timeoutSeconds, final IWxCallback callback) {
                // The timeoutSeconds argument is ignored in this stub: the message is stored and
                // acknowledged at once. In the real SDK it sets how long a send may take before it
                // fails.
                if (body instanceof YWP2PConversationBody) {
                    IYWContact peer = ((YWP2PConversationBody) body).getContact();
                    if (IMServer.get().isBlack(peer.getUserId(), ownerUserId, null)) {
                        post(callback, false, 1, "rejected: in the receiver's black list", null);
                        return;
                    }
                }
                message.setSent(ownerUserId, ownerAppKey, System.currentTimeMillis());
                IMServer.get().send(conversationId, message);
                post(callback, true, 0, null, message);
            }
        };
    }

    public IYWMessageLoader getMessageLoader() {
        return new IYWMessageLoader() {
            @Override
            public void loadMessage(int count, IWxCallback callback) {
                List<YWMessage> list = IMServer.get().messages(conversationId);
                if (count >= 0 && list.size() > count) list = list.subList(list.size() - count, list.size());
                post(callback, true, 0, null, list);
            }
        };
    }

    static void post(final IWxCallback callback, final boolean ok, final int code, final String info,
                     final Object result) {
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(result);
                else callback.onError(code, info);
            }
        });
    }
}
