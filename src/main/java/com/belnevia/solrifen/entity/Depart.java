package com.belnevia.solrifen.entity;

import java.io.Serializable;
import java.util.List;

/** A message group of the user (as the server keeps it): id, name and members. Stored by DbManager. */
public class Depart implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private List<Member> members;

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

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
}
