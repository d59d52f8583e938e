/*
 * Formats current and past dates in the device's default time zone and locale, and converts
 * millisecond spans into whole days. formatAppTime picks a display form by checking, in order, the
 * elapsed time, then calendar equality with today, yesterday and the current year. Future dates
 * skip the elapsed checks and fall through to the calendar comparisons. A new SimpleDateFormat is
 * made on each call, so no formatter state is shared between threads.
 */
package com.module.basis.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期串都用设备默认时区
 */
public class DateUtil {

    /**
     * Fixed-length units; DAY is always 24 hours, whatever the calendar does.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {
    }

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 昨天，格式 yyyy-MM-dd
     */
    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the month and year, so March 1 becomes the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 今天，格式 MM月dd日
     */
    public static String getDate() {
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date());
    }

    /**
     * 今天是星期几
     */
    public static String getWeekDay() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // WEEK_DAYS starting at 星期日.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 一段毫秒数折合的整天数
     */
    public static int getTimeDiffer(long millis) {
        // Truncates toward zero: 1.9 days gives 1, and -1.5 days gives -1.
        return (int) (millis / DAY);
    }

    /**
     * 消息时间的展示：一分钟内为"刚刚"，一小时内为"x分钟前"，今天为"HH:mm"，昨天为"昨天 HH:mm"，
     * 今年为"MM-dd HH:mm"，更早为"yyyy-MM-dd"
     */
    public static String formatAppTime(Date date) {
        if (date == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        // diff >= 0 keeps future dates out of the relative forms.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            // Whole minutes, truncated: 59 minutes 59 seconds shows 59分钟前.
            return diff / MINUTE + "分钟前";
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        // Reached only for times at least an hour ago, or in the future; a message at 08:00 read
        // at 10:00 shows 08:00.
        if (isSameDay(target, today)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Compared by calendar date, so 23:50 of the previous day read at 01:00 shows 昨天 23:50.
        if (isSameDay(target, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // YEAR together with DAY_OF_YEAR identifies a date; DAY_OF_YEAR alone would repeat across
        // years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
