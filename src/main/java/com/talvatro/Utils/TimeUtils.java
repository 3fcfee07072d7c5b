/*
 * Holds paired label and value lists for years, months, days, hours and minutes in one lazily
 * created singleton that pickers read directly. Each label list and its value list are cleared and
 * refilled together, so index i in one matches index i in the other. The past and future variants
 * bound the ranges relative to today's date from Calendar.getInstance(). Month lengths come from
 * the 31-day and 30-day month tables plus the Gregorian leap-year rule for February. The static
 * getTime methods turn numbers back into a Date by formatting and parsing text.
 */
package com.talvatro.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {
    /**
     * A single shared instance, so a refill by any caller replaces the lists for every other
     * caller.
     */
    private static TimeUtils mTimeUtlis;
    /**
     * Display labels. The Integer lists below hold the matching numbers at the same indexes.
     */
    public List<String> years = new ArrayList<>();
    public List<String> months = new ArrayList<>();
    public List<String> days = new ArrayList<>();
    public List<String> hours = new ArrayList<>();
    public List<String> minutes = new ArrayList<>();

    public List<Integer> yearsValue = new ArrayList<>();
    public List<Integer> monthsValue = new ArrayList<>();
    public List<Integer> daysValue = new ArrayList<>();
    public List<Integer> hoursValue = new ArrayList<>();
    public List<Integer> minutesValue = new ArrayList<>();

    /**
     * The 31-day and 30-day months. Month 2 is whatever is in neither table and goes through the
     * leap-year test.
     */
    public Integer[] months_big = {1, 3, 5, 7, 8, 10, 12};
    public Integer[] months_little = {4, 6, 9, 11};

    /**
     * List views over the arrays, used only for contains checks.
     */
    final List<Integer> list_big = Arrays.asList(months_big);
    final List<Integer> list_little = Arrays.asList(months_little);

    public static final int TIME_ALL = 0;//全时段
    public static final int TIME_PAST = 1;//过去
    public static final int TIME_FUTURE = 2;//未来

    private TimeUtils() {

    }

    /**
     * Created on the first call. Every later call returns the same object.
     */
    public static TimeUtils shareInstance() {
        if (mTimeUtlis == null)
            mTimeUtlis = new TimeUtils();
        return mTimeUtlis;
    }

    /**
     * Fills months fromMonth to 12, with labels zero-padded to two digits (3 becomes "03" plus the
     * month suffix). A fromMonth above 12 leaves both lists empty.
     */
    public void setFutureMonths(int fromMonth) {
        months.clear();
        monthsValue.clear();
        for (int i = fromMonth; i <= 12; i++) {
            months.add(String.format("%02d%s", i, "月"));
            monthsValue.add(i);
        }
    }

    public void setPastMonths(int toMonth) {
        months.clear();
        monthsValue.clear();
        for (int i = 1; i <= toMonth; i++) {
            months.add(String.format("%02d%s", i, "月"));
            monthsValue.add(i);
        }
    }

    public void setPastAndrFutureMonths() {
        months.clear();
        monthsValue.clear();
        for (int i = 1; i <= 12; i++) {
            months.add(String.format("%02d%s", i, "月"));
            monthsValue.add(i);
        }
    }

    /**
     * Hours 0 to 23 and, below, minutes 0 to 59, with labels that are not zero-padded.
     */
    public void setPastAndrFutureHour() {
        hours.clear();
        hoursValue.clear();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%d%s", i, "时"));
            hoursValue.add(i);
        }
    }

    public void setPastAndrFutureMinute() {
        minutes.clear();
        minutesValue.clear();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%d%s", i, "分"));
            minutesValue.add(i);
        }
    }

    /**
     * Fills days fromDay to toDay inclusive. If fromDay is greater than toDay, both lists are left
     * empty.
     */
    public void setFutureDays(int fromDay, int toDay) {
        days.clear();
        daysValue.clear();
        for (int i = fromDay; i <= toDay; i++) {
            days.add(String.format("%02d%s", i, "日"));
            daysValue.add(i);
        }
    }

    public void setPastDays(int toDay) {
        days.clear();
        daysValue.clear();
        for (int i = 1; i <= toDay; i++) {
            days.add(String.format("%02d%s", i, "日"));
            daysValue.add(i);
        }
    }

    /**
     * For current year Y and pastYears 100, the years run from Y-100 to Y, which is 101 entries.
     * Months are then reset to 1 to 12 and days to 1 to 31.
     */
    public void setPastYeas(int pastYears) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearsValue.clear();
        years.clear();
        for (int i = year - pastYears; i <= year; i++) {
            years.add(String.format("%d%s", i, "年"));
            yearsValue.add(i);
        }
        setFutureMonths(1);
        setFutureDays(1, 31);
    }

    /**
     * Years run from the current year forward. daysInFuture for today's year and month then trims
     * months to start at the current month and days to start at today.
     */
    public void setFutureYeas(int endYears) {
        yearsValue.clear();
        years.clear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        for (int i = year; i <= year + endYears; i++) {
            years.add(String.format("%d%s", i, "年"));
            yearsValue.add(i);
        }
        daysInFuture(year, month);
    }

    /**
     * The parameter shadows the years field, hence this.years for the label list.
     */
    public void setPastAndFutureYears(int years) {
        yearsValue.clear();
        this.years.clear();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year - years; i <= year + years; i++) {
            this.years.add(String.format("%d%s", i, "年"));
            yearsValue.add(i);
        }
        setFutureMonths(1);
        setFutureDays(1, 31);
    }

    public void daysInYearAndMonth(int year, int month) {
        if (list_big.contains(month)) {
            setFutureDays(1, 31);
        } else if (list_little.contains(month)) {
            setFutureDays(1, 30);
        } else {
            // Leap-year rule: divisible by 4 but not by 100, or divisible by 400. So 2000 gets 29
            // days and 1900 gets 28.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                setFutureDays(1, 29);
            else
                setFutureDays(1, 28);
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 below. Only the current year gets a partial
     * range, and TIME_ALL or an unknown type leaves the month lists untouched.
     */
    public void notifyMonth(int year, int type) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        if (year == calendar.get(Calendar.YEAR)) {
            switch (type) {
                case TIME_ALL:
                default:
                    break;
                case TIME_PAST:
                    setPastMonths(month + 1);
                    break;
                case TIME_FUTURE:
                    setFutureMonths(month + 1);
                    break;
            }
        } else {
            switch (type) {
                case TIME_ALL:
                default:
                    break;
                case TIME_PAST:
                    setPastMonths(12);
                    break;
                case TIME_FUTURE:
                    setFutureMonths(1);
                    break;
            }
        }
    }

    /**
     * In the current year, months start at the current month, otherwise at 1. Days start at today
     * only when both year and month are current. Example: if today is day 15 of month 6,
     * daysInFuture(current year, 6) gives months 6 to 12 and days 15 to 30.
     */
    public void daysInFuture(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        int year_system = calendar.get(Calendar.YEAR);
        int month_system = calendar.get(Calendar.MONTH) + 1;
        int day_system = 1;
        if (year == year_system) {
            month_system = calendar.get(Calendar.MONTH) + 1;
        } else {
            month_system = 1;
        }
        if (month == month_system && year == year_system) {
            day_system = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            day_system = 1;
        }
        setFutureMonths(month_system);
        if (list_big.contains(month)) {
            setFutureDays(day_system, 31);
        } else if (list_little.contains(month)) {
            setFutureDays(day_system, 30);
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                setFutureDays(day_system, 29);
            else
                setFutureDays(day_system, 28);
        }
    }

    /**
     * In the current year, months end at the current month, otherwise at 12. For the current
     * month, days end at today. Otherwise they run to the full length of the month.
     */
    public void daysInPast(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        int year_system = calendar.get(Calendar.YEAR);
        int month_system = calendar.get(Calendar.MONTH) + 1;
        int day_system = 1;
        if (year == year_system) {
            month_system = calendar.get(Calendar.MONTH) + 1;
        } else {
            month_system = 12;
        }
        setPastMonths(month_system);
        if (month == month_system && year == year_system) {
            day_system = calendar.get(Calendar.DAY_OF_MONTH);
            setPastDays(day_system);
        } else {
            if (list_big.contains(month)) {
                setPastDays(31);
            } else if (list_little.contains(month)) {
                setPastDays(30);
            } else {
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                    setPastDays(29);
                else
                    setPastDays(28);
            }
        }
    }

    /**
     * Always all 12 months and days 1 to the full length of the given month, with no bound from
     * today.
     */
    public void daysInPastAndrFuture(int year, int month) {
        setPastAndrFutureMonths();
        if (list_big.contains(month)) {
            setPastDays(31);
        } else if (list_little.contains(month)) {
            setPastDays(30);
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                setPastDays(29);
            else
                setPastDays(28);
        }
    }

    public void daysInPastAndrFuture(int year, int month, int day, int hour, int minute) {
        setPastAndrFutureMonths();
        if (list_big.contains(month)) {
            setPastDays(31);
        } else if (list_little.contains(month)) {
            setPastDays(30);
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                setPastDays(29);
            else
                setPastDays(28);
        }
        // This overload also fills hours and minutes, so the time wheels have data.
        setPastAndrFutureHour();
        setPastAndrFutureMinute();

    }

    /**
     * Builds text such as "2020-2-30" and parses it in the default time zone at midnight.
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month,
     * and 2020-2-30 becomes March 1. Returns null on ParseException.
     */
    public static Date getTime(int year, int month, int day) {
        try {
            String s = year + "-" + month + "-" + day;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as above, with an "HH:mm" time part appended.
     */
    public static Date getTime(int year, int month, int day, int currentHour, int currentMinute) {
        try {
            String s = year + "-" + month + "-" + day + " " + currentHour + ":" + currentMinute;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
