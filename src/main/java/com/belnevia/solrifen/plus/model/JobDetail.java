/*
 * Read-only job detail that adds companyId and the descr text, but carries no job id of its own,
 * so any job id has to come from elsewhere.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 职位详情。
 */
public class JobDetail {

    private String name;
    private String companyId;
    private String companyName;
    private String salary;
    private String city;
    private String descr;

    public String getName() {
        return name;
    }

    public String getCompanyId() {
        return companyId;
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

    public String getDescr() {
        return descr;
    }
}
