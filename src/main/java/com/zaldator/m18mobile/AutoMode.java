/*
 * Defines four fixed auto-mode states as enum constants, UNKNOWN among them.
 */
package com.zaldator.m18mobile;

public enum AutoMode {
    UNKNOWN, OFF, ON_MANUAL_AUTO, ON_CONTINUOUS_AUTO
}
