/*
 * An id and a name with getters only; nothing in this class sets them.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 学院。
 */
public class Academy {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
