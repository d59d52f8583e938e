package com.belnevia.solrifen.plus.model;

/**
 * 公有云的待办任务。
 */
public class TodoTaskPublic {

    private String taskSubject;
    private String createdOn;
    private String formUrl;
    private String formMobileUrl;

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getFormMobileUrl() {
        return formMobileUrl;
    }

    public void setFormMobileUrl(String formMobileUrl) {
        this.formMobileUrl = formMobileUrl;
    }
}
