/*
 * Holder for a task's subject, creation time and two form URLs. The four-argument constructor lets
 * callers build one from other task data, and getFormMobileUrlThenFormUrl picks the URL to open.
 */
package com.belnevia.solrifen.plus.model;

import android.text.TextUtils;

/**
 * 待办任务。公有云的 TodoTaskPublic 也转换为这个类型显示。
 */
public class TodoTask {

    private String subject;
    private String createdOn;
    private String formUrl;
    private String formMobileUrl;

    public TodoTask() {
    }

    public TodoTask(String subject, String createdOn, String formUrl, String formMobileUrl) {
        this.subject = subject;
        this.createdOn = createdOn;
        this.formUrl = formUrl;
        this.formMobileUrl = formMobileUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * 优先使用移动端表单地址，没有时使用表单地址。
     */
    public String getFormMobileUrlThenFormUrl() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to formUrl, which
        // may itself be null.
        return !TextUtils.isEmpty(formMobileUrl) ? formMobileUrl : formUrl;
    }

}
