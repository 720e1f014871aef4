/*
 * Concatenates the values' string forms with the separator between neighbours and none at either
 * end; a null or empty array gives an empty string.
 */
package com.zaldator.m18mobile;

/** Joins values into one string, e.g. ids [3, 7] with "," give "3,7". */
public final class JoinUtils {
    private JoinUtils() {
    }

    public static String join(Object[] values, String separator) {
        StringBuilder out = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                // The check is on the text built so far, so an empty first value adds no
                // separator: for example, ["", "a"] with "," gives "a".
                if (out.length() > 0) {
                    out.append(separator);
                }
                out.append(value);
            }
        }
        return out.toString();
    }
}
