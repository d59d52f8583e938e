/*
 * A finished workflow task with getters for subject, instance id, status, creation time and app
 * id, plus a method that picks which form address to open.
 */
package com.belnevia.solrifen.plus.model;

import android.text.TextUtils;

/**
 * 已办任务。字段沿用服务端的大写名称。
 */
public class DoneTask {

    private String SUBJECT;
    private String PROCESS_INSTANCE_ID;
    private String PROCESS_INSTANCE_STATUS;
    private String CREATED_ON;
    private String APP_ID;
    private String FORM_URL;
    private String FORM_URL_VIEW;

    public String getSUBJECT() {
        return SUBJECT;
    }

    public String getPROCESS_INSTANCE_ID() {
        return PROCESS_INSTANCE_ID;
    }

    public String getPROCESS_INSTANCE_STATUS() {
        return PROCESS_INSTANCE_STATUS;
    }

    public String getCREATED_ON() {
        return CREATED_ON;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    /**
     * 优先使用表单查看地址，没有时使用表单地址。
     */
    public String getFromURLViewThenFormURL() {
        // TextUtils.isEmpty treats null and "" alike, so a FORM_URL_VIEW of "" with a FORM_URL of
        // "a" yields "a"; when both are empty, FORM_URL is returned as it is, possibly null.
        return !TextUtils.isEmpty(FORM_URL_VIEW) ? FORM_URL_VIEW : FORM_URL;
    }

}
