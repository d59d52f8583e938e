/*
 * Records one visit: the visiting user, the visit time as a display string and as a separate long
 * value, and a description. visitTime and timeValue are set independently, so nothing keeps the
 * two consistent.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 名称: 访客信息实体
 * </br>
 * 介绍: 访客信息实体
 */

public class Visitor {

    private UserComplete user;
    private String visitTime;
    private long timeValue;
    private String visitDesc;

    public UserComplete getUser() {
        return user;
    }

    public void setUser(UserComplete user) {
        this.user = user;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public String getVisitDesc() {
        return visitDesc;
    }

    public void setVisitDesc(String visitDesc) {
        this.visitDesc = visitDesc;
    }

}
