// Stand-in for the Alibaba Baichuan IM SDK: reads the messages of a conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageLoader {
    /** Gives onSuccess(List&lt;YWMessage&gt;) with at most count latest messages, oldest first. */
    void loadMessage(int count, IWxCallback callback);
}
