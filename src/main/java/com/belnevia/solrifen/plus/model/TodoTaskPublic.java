/*
 * Carries a task's subject, creation time and two form URLs, read through getters only; nothing in
 * this class sets them.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 公有云的待办任务。
 */
public class TodoTaskPublic {

    private String taskSubject;
    /**
     * The creation time stays a String and is never parsed into a date here.
     */
    private String createdOn;
    private String formUrl;
    private String formMobileUrl;

    public String getTaskSubject() {
        return taskSubject;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public String getFormMobileUrl() {
        return formMobileUrl;
    }
}
