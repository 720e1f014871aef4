package com.zaldator.m18mobile;

/**
 * What a time field holds and its picker asks for.
 */
public enum DateType {
    YEAR,
    YEAR_MONTH,
    YEAR_MONTH_DAY,
    HOUR_MIN,
    HOUR_MIN_SECOND
}
