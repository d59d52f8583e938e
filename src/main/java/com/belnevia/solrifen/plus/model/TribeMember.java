/*
 * Read-only holder for one member's id, name, alias, image, gender, role, grade and academy name,
 * all as strings. Unlike UserComplete it has no display logic, so callers choose between alias and
 * name themselves.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 同乡群成员。
 */
public class TribeMember {

    private String id;
    private String name;
    private String alias;
    private String img;
    private String gender;
    private String userRole;
    private String grade;
    private String academyName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getImg() {
        return img;
    }

    public String getGender() {
        return gender;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getGrade() {
        return grade;
    }

    public String getAcademyName() {
        return academyName;
    }
}
