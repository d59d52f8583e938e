// Stand-in for the Alibaba Baichuan IM SDK: the body of a custom (app-defined) message.
package com.alibaba.mobileim.gingko.model.message;

public class YWCustomMessageBody {
    private String content;
    private String summary;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
