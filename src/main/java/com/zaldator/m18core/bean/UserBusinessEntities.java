/*
 * Room entity keyed by url and uid, the same key columns as the user table, holding one user's
 * business-entity list as a single text value.
 */
package com.zaldator.m18core.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The business entities of one user on one server url, kept as the JSON array text.
 */
@Entity(tableName = "user_business_entities", primaryKeys = {"url", "uid"})
public class UserBusinessEntities {
    // Defaults to "" because url is a NOT NULL key column.
    @NonNull
    @ColumnInfo(name = "url")
    private String url = "";

    @ColumnInfo(name = "uid")
    private long uid;

    @ColumnInfo(name = "business_entities")
    private String businessEntities;

    @NonNull
    public String getUrl() {
        return url;
    }

    public long getUid() {
        return uid;
    }

    public String getBusinessEntities() {
        return businessEntities;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    // Stores the text as given; nothing parses or checks it here.
    public void setBusinessEntities(String businessEntities) {
        this.businessEntities = businessEntities;
    }
}
