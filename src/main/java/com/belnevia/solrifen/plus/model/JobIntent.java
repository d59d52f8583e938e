package com.belnevia.solrifen.plus.model;

/**
 * 求职意向。
 */
public class JobIntent {

    private String city;
    private String position;
    private String salary;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }
}
