/*
 * A collection counts as empty when it is null or has no elements.
 */
package com.zaldator.m18mobile;

import java.util.Collection;

public class ListUtils2 {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
