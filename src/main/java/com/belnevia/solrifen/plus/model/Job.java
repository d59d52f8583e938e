/*
 * Read-only job list entry with five String fields and no setters, so salary is text rather than a
 * number.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 职位列表中的一项。
 */
public class Job {

    private String id;
    private String name;
    private String companyName;
    private String salary;
    private String city;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSalary() {
        return salary;
    }

    public String getCity() {
        return city;
    }
}
