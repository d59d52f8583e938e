package com.belnevia.solrifen.plus.model;

/**
 * 流程的沟通记录（非公有云）。字段沿用服务端的大写名称。
 */
public class Comment {

    private String ACTUAL_OWNER_NAME; // 处理人
    private String ACTUAL_OWNER_DEPT; // 处理人部门
    private String TASK_COMMENT; // 意见
    private String END_ON; // 处理时间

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
