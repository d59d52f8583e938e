package com.belnevia.scc.api.open.curriculum;

import java.io.Serializable;
import java.util.List;

/**
 * One course of a timetable: its name, room and time text, the weekday, the first and last lesson
 * (bt, et, one-based), the teaching weeks it runs in (or their name as the school writes it) and
 * sysFlag (0 for a course from the school's timetable).
 */
public class TCourse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String courseName;
    private String classroom;
    private String courseTime;
    private TWeek week;
    private Integer bt;
    private Integer et;
    private List<Integer> weeks;
    private String weeksName;
    private Integer sysFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public TWeek getWeek() {
        return week;
    }

    public void setWeek(TWeek week) {
        this.week = week;
    }

    public Integer getBt() {
        return bt;
    }

    public void setBt(Integer bt) {
        this.bt = bt;
    }

    public Integer getEt() {
        return et;
    }

    public void setEt(Integer et) {
        this.et = et;
    }

    public List<Integer> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Integer> weeks) {
        this.weeks = weeks;
    }

    public String getWeeksName() {
        return weeksName;
    }

    public void setWeeksName(String weeksName) {
        this.weeksName = weeksName;
    }

    public Integer getSysFlag() {
        return sysFlag;
    }

    public void setSysFlag(Integer sysFlag) {
        this.sysFlag = sysFlag;
    }
}
