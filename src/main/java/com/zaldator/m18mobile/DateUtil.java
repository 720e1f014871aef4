package com.zaldator.m18mobile;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as text in a pattern, in the device's time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    /**
     * Now, in the given pattern (for example "yyyy-MM-dd HH:mm:ss").
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** True when the whole text reads as a date in the pattern. */
    public static boolean isValidFormat(String text, String pattern) {
        if (text == null) return false;
        ParsePosition position = new ParsePosition(0);
        Date date = formatter(pattern).parse(text, position);
        return date != null && position.getIndex() == text.length();
    }

    /** Milliseconds of the text read in the pattern; 0 when it does not read. */
    public static long parse(String text, String pattern) {
        try {
            return formatter(pattern).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static String format(long millis, String pattern) {
        return formatter(pattern).format(new Date(millis));
    }

    public static String formatHourMinute(long millis) {
        return format(millis, "HH:mm");
    }

    public static String formatHourMinuteSecond(long millis) {
        return format(millis, "HH:mm:ss");
    }

    /** The start of an enquiry's default date range: the same day one month back. */
    public static String getDefaultStartDate(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return format(calendar.getTimeInMillis(), pattern);
    }

    /** The end of an enquiry's default date range: today. */
    public static String getDefaultEndDate(String pattern) {
        return getCurrentDate(pattern);
    }

    /** Today in the given pattern, as getCurrentDate. */
    public static String formatNow(String pattern) {
        return getCurrentDate(pattern);
    }
}
