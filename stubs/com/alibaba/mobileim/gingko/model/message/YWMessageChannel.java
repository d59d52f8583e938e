// Stand-in for the Alibaba Baichuan IM SDK: makes messages to send.
package com.alibaba.mobileim.gingko.model.message;

public class YWMessageChannel {
    private YWMessageChannel() {
    }

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(YWMessage.SUB_TYPE_TEXT, text, null);
    }

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(YWMessage.SUB_TYPE_CUSTOM, body.getContent(), body.getSummary());
    }
}
