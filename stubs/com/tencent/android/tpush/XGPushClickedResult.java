// Stand-in for Tencent XG push (push transport is a plain stand-in): a tap on a push notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    /** The notification was opened (other values: it was cleared). */
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;

    private final String title;
    private final String content;
    private final String customContent;
    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
