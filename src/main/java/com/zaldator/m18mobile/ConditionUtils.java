package com.zaldator.m18mobile;

import java.util.List;

/**
 * Search conditions in the server's "conds" form: field=op=values, joined by "=and=".
 */
public class ConditionUtils {

    /** "field=in=v1,v2,..." for the given values, e.g. buildInCondition("beId", [1, 2]) is "beId=in=1,2". */
    public static String buildInCondition(String field, List<Long> values) {
        StringBuilder builder = new StringBuilder(field).append("=in=");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) builder.append(',');
            builder.append(values.get(i));
        }
        return builder.toString();
    }
}
