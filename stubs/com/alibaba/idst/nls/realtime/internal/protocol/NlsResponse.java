// Stand-in for the Alibaba NLS real-time speech recognition SDK: one recognition result (the text of one sentence).
package com.alibaba.idst.nls.realtime.internal.protocol;

public class NlsResponse {
    private String result;
    private int sentenceId;
    private String text;

    public String getResult() {
        return result;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public String getText() {
        return text;
    }
}
