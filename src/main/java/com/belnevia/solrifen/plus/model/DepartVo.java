package com.belnevia.solrifen.plus.model;

/**
 * 部门（教师通讯录按部门筛选）。
 */
public class DepartVo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
