/*
 * Three read-only Strings for a wanted city, position and salary; salary is text, not a number.
 */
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

    public String getPosition() {
        return position;
    }

    public String getSalary() {
        return salary;
    }
}
