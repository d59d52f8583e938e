/*
 * Holds an id and a name fixed at construction; the constructor does not check either, so both can
 * be null.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 发布页选中的圈子或分类：id 和名称。
 */
public class CirclePickBean {

    private String id;
    private String name;

    public CirclePickBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
