/*
 * One timetable entry with display strings for times, room, week and status, plus an itemType tag;
 * isOut tells whether its end time has passed today by the device clock.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Class {
    /**
     * String constants naming list sections; no code in this class reads them.
     */
    public static final String TODAY_SECTION = "today_section";
    public static final String TOMORROW_SECTION = "tomorrow_section";
    public static final String SINGLE_CLASS_SECTION = "single_class_section";
    public static final String CLASS_SECTION = "class_section";
    public static final String NO_SECTION = "no_section";
    public static final String FAILURE_SECTION = "failure_section";
    public static final String TOP_SECTION = "top_section";
    public static final String CROWL_SECTION = "crowl_section";

    public String end;
    public String name;
    public String classInfo;
    public String weekNum;
    public String classroom;
    public String start;
    public String classStatus;
    public String courseState;
    public String section;
    public String detailUrl;
    public String itemType;
    public int classNum;

    public String position = "";//课程位置
    public boolean isAnimationVisible = true;

    /**
     * Formats the current time as HH:mm and compares it with end, hour first, then minute; an
     * empty or null end counts as over. For example, now 10:05 with end 10:00 returns true, while
     * at exactly 10:00 it returns false.
     */
    public boolean isOut() {
        boolean isOutClass = false;
        if (TextUtils.isEmpty(end)) {
            isOutClass = true;
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String now = sDateFormat.format(new Date());
            int startHour = 0;
            int startMin = 0;
            int endHour = 0;
            int endMin = 0;
            if (now.contains(":")) {
                String nowArray[] = now.split(":");
                startHour = Integer.valueOf(nowArray[0]);
                startMin = Integer.valueOf(nowArray[1]);
            }
            // An end without a colon keeps 00:00, so any time after midnight counts as over; a
            // non-numeric part throws NumberFormatException.
            if (end.contains(":")) {
                String endArray[] = end.split(":");
                endHour = Integer.valueOf(endArray[0]);
                endMin = Integer.valueOf(endArray[1]);
            }
            if (startHour > endHour) {
                isOutClass = true;
            } else if (startHour == endHour && startMin > endMin) {
                isOutClass = true;
            }
        }
        return isOutClass;
    }
}
