/*
 * A Room entity for table m18_info that keeps one row per server URL, the primary key, with a
 * String-to-String app version map. The database stores that map in the single TEXT column
 * app_version_map through its registered type converters.
 */
package com.zaldator.m18core.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Map;

@Entity(tableName = "m18_info", primaryKeys = {"url"})
public class M18Info {
    // The primary key must not be null; it defaults to the empty string when the no-argument
    // constructor is used.
    @NonNull
    @ColumnInfo(name = "url")
    private String url = "";

    @ColumnInfo(name = "app_version_map")
    private Map<String, String> appVersionMap;

    public Map<String, String> getAppVersionMap() {
        return appVersionMap;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setAppVersionMap(Map<String, String> appVersionMap) {
        this.appVersionMap = appVersionMap;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }    public M18Info(@NonNull String url) {
        this.url = url;
    }

    public M18Info(@NonNull String url, Map<String, String> appVersionMap) {
        this.url = url;
        this.appVersionMap = appVersionMap;
    }

    public M18Info() {
    }
}
