package com.zaldator.m18core.bean;

/**
 * A product app known to the server, with the Android package that runs it.
 */
public class App {
    private String appCode;
    private String appDesc;
    private String androidPackage;

    public String getAppCode() {
        return appCode;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }
}
