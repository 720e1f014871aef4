/*
 * Reformats a server date by reading its first ten characters as yyyy-MM-dd and printing them in
 * the caller's pattern, with the US locale for both steps.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shows a document date ("yyyy-MM-dd" from the server) in the given pattern. */
public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    /**
     * An empty date or pattern returns the date unchanged, with null turned into "". A value
     * longer than ten characters is cut to ten before parsing, and text that fails to parse comes
     * back as it was.
     */
    public static String format(String date, String pattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return date == null ? "" : date;
        }
        try {
            String day = date.length() > 10 ? date.substring(0, 10) : date;
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
        } catch (ParseException e) {
            return date;
        }
    }
}
