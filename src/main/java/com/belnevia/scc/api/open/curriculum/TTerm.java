package com.belnevia.scc.api.open.curriculum;

/**
 * A school term of the curriculum service: school year and term number, the day teaching starts
 * (ms), how many teaching weeks and lessons a day it has, and whether it is under way (activate 1).
 */
public class TTerm {
    private Integer year;
    private Integer term;
    private Long startDate;
    private Integer numOfWeek;
    private Integer maxLesson;
    private Integer activate;

    public Integer getYear() {
        return year;
    }

    public Integer getTerm() {
        return term;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Integer getNumOfWeek() {
        return numOfWeek;
    }

    public Integer getMaxLesson() {
        return maxLesson;
    }

    public Integer getActivate() {
        return activate;
    }
}
