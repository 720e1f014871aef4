package com.zaldator.m18mobile;

/**
 * Values of the rows the preferences provider answers with.
 */
public class ValueUtil {

    /** The value column of a row answering a query for the entry key: its plain (decrypted) text. */
    public static String buildValue(String key, String plain) {
        return plain;
    }
}
