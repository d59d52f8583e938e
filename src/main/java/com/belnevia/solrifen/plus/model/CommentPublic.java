package com.belnevia.solrifen.plus.model;

/**
 * 公有云流程的沟通记录。
 */
public class CommentPublic {

    private String actualOwnerName;
    private String actualOwnerDept;
    private String taskComment;
    private String endOn;

    public String getActualOwnerName() {
        return actualOwnerName;
    }

    public void setActualOwnerName(String actualOwnerName) {
        this.actualOwnerName = actualOwnerName;
    }

    public String getActualOwnerDept() {
        return actualOwnerDept;
    }

    public void setActualOwnerDept(String actualOwnerDept) {
        this.actualOwnerDept = actualOwnerDept;
    }

    public String getTaskComment() {
        return taskComment;
    }

    public void setTaskComment(String taskComment) {
        this.taskComment = taskComment;
    }

    public String getEndOn() {
        return endOn;
    }

    public void setEndOn(String endOn) {
        this.endOn = endOn;
    }
}
