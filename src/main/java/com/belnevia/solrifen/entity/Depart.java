package com.belnevia.solrifen.entity;

import java.io.Serializable;
import java.util.List;

/** A message group of the user (as the server keeps it): id, name and members. Stored by DbManager. */
public class Depart implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private List<Member> members;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
}
