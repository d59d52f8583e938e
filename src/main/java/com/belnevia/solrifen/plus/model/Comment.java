/*
 * Holds four strings of a workflow communication record. They are set only by the constructor and
 * read through getters, so nothing in the class changes them after construction.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 流程的沟通记录（非公有云）。字段沿用服务端的大写名称。
 */
public class Comment {

    private String ACTUAL_OWNER_NAME; // 处理人
    private String ACTUAL_OWNER_DEPT; // 处理人部门
    private String TASK_COMMENT; // 意见
    private String END_ON; // 处理时间

    /**
     * Arguments follow the field order: handler name, department, remark, time. All four are
     * strings, so swapping two of them still compiles.
     */
    public Comment(String ACTUAL_OWNER_NAME, String ACTUAL_OWNER_DEPT, String TASK_COMMENT, String END_ON) {
        this.ACTUAL_OWNER_NAME = ACTUAL_OWNER_NAME;
        this.ACTUAL_OWNER_DEPT = ACTUAL_OWNER_DEPT;
        this.TASK_COMMENT = TASK_COMMENT;
        this.END_ON = END_ON;
    }

    public String getACTUAL_OWNER_NAME() {
        return ACTUAL_OWNER_NAME;
    }

    public String getACTUAL_OWNER_DEPT() {
        return ACTUAL_OWNER_DEPT;
    }

    public String getTASK_COMMENT() {
        return TASK_COMMENT;
    }

    public String getEND_ON() {
        return END_ON;
    }
}
