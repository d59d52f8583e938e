/*
 * Holds the home timetable: week number, today's and tomorrow's classes, and isNeedCrowl with
 * crowlUrl.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 首页课表数据
 */

public class ClassInfo {
    public String weekNum;
    public boolean isNeedCrowl;
    public String crowlUrl;
    public List<Class> today;
    public List<Class> tomorrow;
}
