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

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public String getPROCESS_INSTANCE_ID() {
        return PROCESS_INSTANCE_ID;
    }

    public void setPROCESS_INSTANCE_ID(String PROCESS_INSTANCE_ID) {
        this.PROCESS_INSTANCE_ID = PROCESS_INSTANCE_ID;
    }

    public String getPROCESS_INSTANCE_STATUS() {
        return PROCESS_INSTANCE_STATUS;
    }

    public void setPROCESS_INSTANCE_STATUS(String PROCESS_INSTANCE_STATUS) {
        this.PROCESS_INSTANCE_STATUS = PROCESS_INSTANCE_STATUS;
    }

    public String getCREATED_ON() {
        return CREATED_ON;
    }

    public void setCREATED_ON(String CREATED_ON) {
        this.CREATED_ON = CREATED_ON;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }

    public String getFORM_URL() {
        return FORM_URL;
    }

    public void setFORM_URL(String FORM_URL) {
        this.FORM_URL = FORM_URL;
    }

    public String getFORM_URL_VIEW() {
        return FORM_URL_VIEW;
    }

    public void setFORM_URL_VIEW(String FORM_URL_VIEW) {
        this.FORM_URL_VIEW = FORM_URL_VIEW;
    }

    /**
     * 优先使用表单查看地址，没有时使用表单地址。
     */
    public String getFromURLViewThenFormURL() {
        return !TextUtils.isEmpty(FORM_URL_VIEW) ? FORM_URL_VIEW : FORM_URL;
    }

}
