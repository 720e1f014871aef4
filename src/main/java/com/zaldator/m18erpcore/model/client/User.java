package com.zaldator.m18erpcore.model.client;

/**
 * A user who worked on a document line (order history and fulfilment details).
 */
public class User {
    private long userId;
    private String userDesc;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

}
