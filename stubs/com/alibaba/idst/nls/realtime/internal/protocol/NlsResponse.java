// Stand-in for the Alibaba NLS real-time speech recognition SDK: one recognition result (the text of one sentence).
package com.alibaba.idst.nls.realtime.internal.protocol;

public class NlsResponse {
    private final String result;
    private final int sentenceId;
    private final String text;

    public NlsResponse(String result, int sentenceId, String text) {
        this.result = result;
        this.sentenceId = sentenceId;
        this.text = text;
    }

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
