/*
 * The same four values as Comment, under camelCase names, with getters only and no constructor;
 * unset fields stay null.
 */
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

    public String getActualOwnerDept() {
        return actualOwnerDept;
    }

    public String getTaskComment() {
        return taskComment;
    }

    public String getEndOn() {
        return endOn;
    }
}
