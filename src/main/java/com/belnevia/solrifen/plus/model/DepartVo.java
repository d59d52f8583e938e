/*
 * An id and a name with getters only; the id is a string, unlike the Long id of Depart.
 */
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

    public String getName() {
        return name;
    }
}
