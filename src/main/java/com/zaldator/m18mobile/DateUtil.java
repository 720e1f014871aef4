package com.zaldator.m18mobile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers.
 */
public class DateUtil {

    /**
     * Now, in the given pattern (for example "yyyy-MM-dd HH:mm:ss").
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
