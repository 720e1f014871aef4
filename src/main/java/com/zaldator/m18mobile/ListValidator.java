/*
 * An RxJava Function that casts its input to a List, passes it to WmsLookupDataSource.initBeans
 * and returns that same list.
 */
package com.zaldator.m18mobile;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListValidator implements Function {
    public static final ListValidator INSTANCE = new ListValidator();

    public ListValidator() {
    }

    @Override
    public final Object apply(Object result) throws Exception {
        // A non-List input fails here with ClassCastException.
        List resultList = (List) result;
        WmsLookupDataSource.initBeans(resultList);
        return resultList;
    }
}
