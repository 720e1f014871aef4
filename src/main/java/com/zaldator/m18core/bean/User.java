/*
 * Room entity for one cached user profile, keyed by the pair of server url and uid, so one uid on
 * two servers is two rows. Room maps each annotated private field to its column and goes through
 * the public getters and setters.
 */
package com.zaldator.m18core.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One row per user per server url, filled from the server's user info.
 */
@Entity(tableName = "user", primaryKeys = {"url", "uid"})
public class User {
    // Starts as "" so a new instance never holds null in this NOT NULL primary-key column.
    @NonNull
    @ColumnInfo(name = "url")
    private String url = "";

    // The other key part; left unset it is 0, so two unfilled users on one url would share a key.
    @ColumnInfo(name = "uid")
    private long uid;

    // code, desc and the contact fields are plain nullable text columns, stored as given with no
    // checks.
    @ColumnInfo(name = "code")
    private String code;

    @ColumnInfo(name = "desc")
    private String desc;

    @ColumnInfo(name = "user_type")
    private String userType;

    // A primitive long, so an absent value reads 0, never NULL.
    @ColumnInfo(name = "employee_id")
    private long employeeId;

    @ColumnInfo(name = "tel_country")
    private String telCountry;

    @ColumnInfo(name = "tel_area")
    private String telArea;

    @ColumnInfo(name = "tel")
    private String tel;

    @ColumnInfo(name = "mobile_country")
    private String mobileCountry;

    @ColumnInfo(name = "mobile")
    private String mobile;

    @ColumnInfo(name = "email")
    private String email;

    @NonNull
    public String getUrl() {
        return url;
    }

    public long getUid() {
        return uid;
    }

    /**
     * The user id (uid), under the name the WMS screens read.
     */
    public long getId() {
        // Same value as getUid; Room's columns come from the annotated fields, so this getter adds
        // no column.
        return uid;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserType() {
        return userType;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getTelCountry() {
        return telCountry;
    }

    public String getTelArea() {
        return telArea;
    }

    public String getTel() {
        return tel;
    }

    public String getMobileCountry() {
        return mobileCountry;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    // Callers must pass a non-null url, since it is part of the primary key.
    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setTelCountry(String telCountry) {
        this.telCountry = telCountry;
    }

    public void setTelArea(String telArea) {
        this.telArea = telArea;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMobileCountry(String mobileCountry) {
        this.mobileCountry = mobileCountry;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
