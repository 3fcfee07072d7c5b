/*
 * Formats countdown seconds and second timestamps as text.
 */
package com.quabetix.EgFramework.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 倒计时：秒数格式化为 "天,时,分,秒"，每段至少两位
     */
    public static String getTimeFormat(long seconds) {
        // Negative input is clamped to zero; for example 90061 seconds gives 01,01,01,01.
        if (seconds < 0) seconds = 0;
        long day = seconds / 86400;
        long hour = seconds / 3600 % 24;
        long minute = seconds / 60 % 60;
        long second = seconds % 60;
        return String.format(Locale.US, "%02d,%02d,%02d,%02d", day, hour, minute, second);
    }

    /**
     * 时间戳（秒）格式化为日期
     */
    public static String getForMatTime(long seconds) {
        // Input is multiplied by 1000, so it must be in seconds, not milliseconds.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
