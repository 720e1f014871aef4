package com.zaldator.m18mobile;

/** An event the WMS capture presenter does not handle; it carries the raw value. */
public class UnsupportedEvent {
    private final Object value;

    public UnsupportedEvent(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
