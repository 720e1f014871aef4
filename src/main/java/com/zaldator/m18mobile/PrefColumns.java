package com.zaldator.m18mobile;

/**
 * The columns of a preference row as the preferences provider returns it: row id, preference file
 * name, entry key and entry value.
 */
public class PrefColumns {
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String KEY = "key";
    public static final String VALUE = "value";

    public static final String[] columns = {ID, NAME, KEY, VALUE};
}
