/*
 * Formats a duration in milliseconds as zero-padded strings, either one field at a time or in
 * combined day-hour-minute or hour:minute:second forms, using integer division and modulo with
 * HOUR, MINUTE and DAY.
 */
package com.quabetix.lightpulse.Utils;

public class TimerFormatUtils {

    public static final int HOUR = 60 * 60 * 1000;
    public static final int MINUTE = 60 * 1000;
    public static final int DAY = 86400000;

    public static String getHourStr(long time_millis) {
        // Hours are not reduced modulo 24, so 90000000 ms gives "25".
        int hour = (int) (time_millis / HOUR);
        return String.format("%02d", hour);
    }

    public static String getMinuteStr(long time_millis) {
        int minute = (int) (time_millis / MINUTE % 60);
        return String.format("%02d", minute);
    }

    public static String getSecondStr(long time_millis) {
        int second = (int) (time_millis / 1000 % 60);
        return String.format("%02d", second);
    }

    //把剩余时间格式化成XX天XX小时XX分钟的形式
    public static String getFormatTime(long time_millis) {
        // For 90061000 ms: day = 1, hour = 25 % 24 = 1, minute = 1501 % 60 = 1, giving
        // 01天01小时01分钟; seconds are dropped.
        int day = (int) (time_millis / DAY);
        int hour = (int) (time_millis / HOUR % 24);
        int minute = (int) (time_millis / MINUTE % 60);
        return String.format("%02d%s%02d%s%02d%s", day, "天", hour, "小时", minute, "分钟");
    }

    //把剩余时间格式化成01:02:45的形式
    public static String getCountTimeFromat(long time_millis) {
        // For 3765000 ms: hour 1, minute 62 % 60 = 2, second 3765 % 60 = 45, giving 01:02:45;
        // hours past 24 keep counting.
        int hour = (int) (time_millis / HOUR);
        int minute = (int) (time_millis / MINUTE % 60);
        int second = (int) (time_millis / 1000 % 60);
        return String.format("%02d%s%02d%s%02d", hour, ":", minute, ":", second);
    }

}
