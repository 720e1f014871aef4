package com.zaldator.m18core.bean;

/**
 * One business entity the user may work in.
 */
public class BusinessEntity {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
