package com.zaldator.m18base.model;

/**
 * What a user may do with a field: edit it, only read it, see it masked, or not see it at all.
 */
public enum FieldRight {
    NORMAL,
    READ_ONLY,
    CENSORED,
    HIDDEN
}
