package com.belnevia.solrifen.entity;

import java.io.Serializable;

/** A contact who can receive group messages: the user id and name. Stored by DbManager. */
public class Member implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name, as a recipient token and the contact list show it. */
    @Override
    public String toString() {
        return name;
    }
}
