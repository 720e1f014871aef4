package com.zaldator.m18mobile;

/** An event on the bus addressed to the screen whose id (its hash) asked for it. */
public class BaseEvent {
    public final long id;

    public BaseEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getSourceId() {
        return id;
    }

    public long getRequestCode() {
        return id;
    }
}
