// Stand-in for the Alibaba NLS real-time speech recognition SDK: what a recognition is asked with.
package com.alibaba.idst.nls.realtime.internal.protocol;

public class NlsRequest {
    private String appkey;
    private String responseMode = "normal";
    private String accessKeyId;
    private boolean authorized;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /** "streaming" (partial results while speaking) or "normal" (one result at the end). */
    public void setResponseMode(String responseMode) {
        this.responseMode = responseMode;
    }

    public String getResponseMode() {
        return responseMode;
    }

    public void authorize(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.authorized = accessKeyId != null && accessKeySecret != null;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
