// Stand-in for the maker's date helpers (qvlib QvDateUtil). Date strings are
// "yyyy-MM-dd HH:mm:ss"; the Utc methods read and write them in UTC, the others in local time.
package com.taltalia.qvlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class QvDateUtil {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Epoch ms of a UTC date string; 0 when it is empty or malformed. */
    public static long getStringToUtcDate(String date) {
        return parse(date, true);
    }

    public static String getUtcDateToString(long ms) {
        return format(PATTERN, true).format(new Date(ms));
    }

    public static String getCurrentUtcDate() {
        return getUtcDateToString(System.currentTimeMillis());
    }

    /** Epoch ms of a local date string; 0 when it is empty or malformed. */
    public static long getStringToDate(String date) {
        return parse(date, false);
    }

    public static String getDateToString(long ms) {
        return format(PATTERN, false).format(new Date(ms));
    }

    private static long parse(String date, boolean utc) {
        if (date == null || date.isEmpty()) return 0;
        try {
            return format(PATTERN, utc).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Current offset of the local time zone from UTC in seconds, daylight saving included. */
    public static int getTimeInterval() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** "hh:mm:ss" from one hour on, "mm:ss" below. */
    public static String secToTime(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String converToYearMonthAndDay(Date date) {
        return format("yyyy-MM-dd", false).format(date);
    }

    /** Epoch ms of 00:00:00 of the date's day. */
    public static long converToXmlStartTime(Date date) {
        Calendar c = getCalendarByDate(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Epoch ms of 23:59:59 of the date's day. */
    public static long converToXmlEndTime(Date date) {
        return converToXmlStartTime(date) + 24 * 3600 * 1000L - 1000;
    }

    public static Calendar getCalendarByDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static Date getSpecifiedDayBefore(Date date) {
        return addDays(date, -1);
    }

    public static Date getSpecifiedDayAfter(Date date) {
        return addDays(date, 1);
    }

    private static Date addDays(Date date, int days) {
        Calendar c = getCalendarByDate(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
