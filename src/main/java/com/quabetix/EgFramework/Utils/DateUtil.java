/*
 * Turns server times into display strings. A numeric value is read as epoch seconds when it is
 * below 1e11 and as milliseconds otherwise. Text that is not a number is tried against PATTERNS in
 * order. The String-taking formatters go through format, which hands back text it cannot parse (or
 * an empty string for null) instead of failing, while the long-taking ones format directly.
 * getTextTime builds relative Chinese labels from the gap between the time and the current clock.
 */
package com.quabetix.EgFramework.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间（秒或毫秒时间戳、或 "yyyy-MM-dd HH:mm:ss" 文本）格式化
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** 时间戳小于 1e11 视为秒 */
    private static Date toDate(long time) {
        // The 1e11 cut-off separates the units: 1700000000 is below it, so it is taken as seconds
        // and becomes 1700000000000 ms, while 1700000000000 is above it and is used as is.
        return new Date(time < 100000000000L ? time * 1000L : time);
    }

    private static Date toDate(String time) {
        if (time == null || time.trim().length() == 0) return null;
        time = time.trim();
        try {
            // Numeric strings take the timestamp path first, so "1700000000" is treated as seconds
            // rather than tried as date text.
            return toDate(Long.parseLong(time));
        } catch (NumberFormatException e) {
            // 文本时间
        }
        // Patterns run from longest to shortest, so text with only hours and minutes fails the
        // first pattern and matches the second, and date-only text falls through to the third.
        for (String p : PATTERNS) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // 下一种格式
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = toDate(time);
        // Unparseable text is returned unchanged so the caller still has something to show.
        if (date == null) return time == null ? "" : time;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getDateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(toDate(time));
    }

    public static String getDateString2(String time) {
        return format(time, "yyyy年MM月dd日");
    }

    public static String getFullTimeString1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(toDate(time));
    }

    public static String getFullTimeString2(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String getMonthDayString(String time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String getMonthDayString2(String time) {
        return format(time, "MM月dd日");
    }

    /** 刚刚 / x分钟前 / x小时前 / 昨天 / 日期 */
    public static String getTextTime(long time) {
        Date date = toDate(time);
        // diff is in whole seconds; a time in the future gives a negative diff and takes the first
        // branch.
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Hours are shown only when the time is under a day old and falls on the same day of year
        // as now; otherwise it goes on to the yesterday check.
        if (diff < 86400 && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return diff / 3600 + "小时前";
        }
        // today is moved back one day, and both year and day of year are compared, so the previous
        // calendar day matches even across a year boundary.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // today now holds yesterday: the same year shows month, day and time, while an earlier
        // year shows the full date.
        String pattern = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
