/*
 * Static helpers for building, parsing, formatting and shifting java.util.Date values in the
 * default time zone. Text is parsed through the chain parseDefault, parseDateTime, parseDateParts,
 * makeDate: the string is split at a space, then at dashes and colons, and the pieces are turned
 * into Calendar fields. addDays and addMillis build on that chain. Each formatting call creates
 * its own SimpleDateFormat, so no formatter instance is shared.
 */
package com.jalmetix.ads;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 *
 */
public class DateUtils {

    /**
     * Counts leap years in the half-open range [start, end). For example, start 1 and end 9 counts
     * years 4 and 8, giving 2.
     */
    public static int countLeapYears(int start, int end) {
        int nLeapYears = 0;
        for (int i = start; i < end; i++)
            if (isLeapYear(i))
                nLeapYears++;
        return nLeapYears;
    }

    /**
     * Subtracts the day-of-year values, then adds 365 per year crossed plus one for each leap year
     * in [earlyYear, laterYear). Example: from day 365 of a non-leap year Y to day 2 of Y+1 gives
     * 2 - 365 + 365 + 0 = 2. When the later year is not greater, only the day-of-year difference
     * is returned.
     */
    public static int daysBetween(Date earlyDateObj, Date laterDateObj) {
        int nEarlyYear;
        int nEarlyDay;
        int nLaterYear;
        int nLaterDay;
        // "D" formats the day of the year (1 to 366) and "yyyy" the year; both are parsed back to
        // ints below.
        SimpleDateFormat formatDay = new SimpleDateFormat("D");
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");

        // 将开始日期和结束日期转为年
        nEarlyYear = Integer.valueOf(formatYear.format(earlyDateObj));
        nLaterYear = Integer.valueOf(formatYear.format(laterDateObj));

        // 将结束日期和开始日期转为天
        nEarlyDay = Integer.valueOf(formatDay.format(earlyDateObj));
        nLaterDay = Integer.valueOf(formatDay.format(laterDateObj));

        int daysBetween = nLaterDay - nEarlyDay;

        // 如果结束年比开始年大，则计算之间的时间
        if (nLaterYear - nEarlyYear > 0) {
            daysBetween += (nLaterYear - nEarlyYear) * 365
                    + countLeapYears(nEarlyYear, nLaterYear);
        }

        return daysBetween;
    }

    /**
     * Uses the same "yyyy-MM-dd HH:mm:ss" layout that parseDefault splits.
     */
    public static String currentDateTime() {
        try {
            return formatNow("yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            throw e;
        }
    }

    public static String formatNow(String formatString) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        try {
            return formatter.format(new Date());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * A null date yields an empty string rather than an exception.
     */
    public static String formatDate(Date date, String formateString) {
        if (date == null)
            return "";
        else {
            SimpleDateFormat formatter = new SimpleDateFormat(formateString);
            return formatter.format(date);
        }
    }

    /**
     * month is 1-based here and is converted to Calendar's 0-based month. A lenient Calendar rolls
     * out-of-range values over; for example, day 32 lands in the next month.
     */
    public static Date makeDate(int year, int month, int day, int hour, int minute,
                                int second) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;

        try {
            // set does not clear MILLISECOND, so the result keeps the milliseconds of the moment
            // Calendar.getInstance was called.
            calendar.set(year, month - 1, day, hour, minute, second);
        } catch (Exception e) {
            return date;
        }
        date = calendar.getTime();

        return date;
    }

    /**
     * Requires a dateTime that parseDefault can parse. The parsed Date is shifted in place by
     * inMillis and returned.
     */
    public static Date addMillis(String dateTime, long inMillis) {
        Date date = parseDefault(dateTime);
        long timeInMillis = date.getTime();
        date.setTime(timeInMillis + inMillis);
        return date;
    }

    /**
     * A null argument returns null.
     */
    public static Date parseDateTime(String dateString, String timeString) {
        if ((dateString == null) || (timeString == null))
            return null;
        int locPos1 = dateString.indexOf("-");
        int locPos2 = dateString.lastIndexOf("-");
        // Each part needs two distinct separators, and the first cannot sit at index 0. So
        // "12-3-4" passes, yielding year "12", month "3" and day "4", while "12-3" or "-3-4" gives
        // null. Times are checked the same way with colons.
        if ((locPos1 <= 0) || (locPos1 == locPos2))
            return null;

        int timePos1 = timeString.indexOf(":");
        int timePos2 = timeString.lastIndexOf(":");

        if ((timePos1 <= 0) || (timePos1 == timePos2))
            return null;

        String year = dateString.substring(0, locPos1);
        String month = dateString.substring(locPos1 + 1, locPos2);
        String day = dateString.substring(locPos2 + 1);
        String hours = timeString.substring(0, timePos1);
        String minutes = timeString.substring(timePos1 + 1, timePos2);
        String seconds = timeString.substring(timePos2 + 1);
        Date date = parseDateParts(year, month, day, hours, minutes, seconds);
        return date;
    }

    /**
     * Returns null as soon as any part is not an integer. Values that parse but are out of range
     * go on to makeDate unchecked.
     */
    public static Date parseDateParts(String year, String month, String day, String hour,
                                      String minute, String second) {
        int intYear;
        int intMonth;
        int intDay;
        int intHour;
        int intMinute;
        int intSecond;
        Date datetime = null;

        try {
            intYear = Integer.parseInt(year);
            intMonth = Integer.parseInt(month);
            intDay = Integer.parseInt(day);
            intHour = Integer.parseInt(hour);
            intMinute = Integer.parseInt(minute);
            intSecond = Integer.parseInt(second);
        } catch (Exception e) {
            return datetime;
        }

        datetime = makeDate(intYear, intMonth, intDay, intHour, intMinute, intSecond);

        return datetime;
    }

    /**
     * Divisible by 4 but not by 100, or divisible by 400. So 100 is not a leap year and 400 is.
     */
    public static boolean isLeapYear(int year) {
        boolean isLeapYear = false;

        if ((year % 4) == 0 && (year % 100) != 0)
            isLeapYear = true;

        if ((year % 400) == 0)
            isLeapYear = true;

        return isLeapYear;
    }

    /**
     * Day of month, hours, minutes and seconds as eight digits; for example, the 5th at 14:07:09
     * gives "05140709".
     */
    public static String currentCompactTime() {
        try {
            return formatNow("ddHHmmss");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Splits at the first space into a date part and a time part for parseDateTime. The string
     * must contain a space, because indexOf returns -1 otherwise and the substring call throws.
     */
    public static Date parseDefault(String parseString) {
        Date date = null;
        int locPos = parseString.indexOf(" ");
        String dateString = parseString.substring(0, locPos);
        String timeString = parseString.substring(locPos + 1);
        date = parseDateTime(dateString, timeString);
        return date;
    }

    /**
     * Adds fixed 24-hour blocks of 86,400,000 ms rather than calendar days. dateTime must parse
     * via parseDefault.
     */
    public static Date addDays(String dateTime, long numDays) {
        Date date = parseDefault(dateTime);

        long timeInMillis = date.getTime();
        date.setTime(timeInMillis + numDays * 1000 * 60 * 60 * 24);

        return date;
    }

    /**
     * The ParsePosition overload returns null instead of throwing when the text does not match the
     * pattern.
     */
    public static Date parse(String string, String fomartString) {
        SimpleDateFormat format = new SimpleDateFormat(fomartString);
        Date date = format.parse(string, new ParsePosition(0));
        return date;
    }

    /**
     * 当前时间的timestamp
     */
    public static Timestamp currentTimestamp() {
        return new Timestamp(new Date().getTime());
    }
}
