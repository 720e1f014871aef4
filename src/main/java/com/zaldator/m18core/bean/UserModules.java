/*
 * Room entity keyed by url and uid whose moduleSettings list has no column type of its own, so
 * saving or loading it needs the database's converter, while modules is a plain text column beside
 * it.
 */
package com.zaldator.m18core.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.zaldator.m18core.model.MobileModuleSetting;

import java.util.List;

/**
 * The module settings of one user on one server url. moduleSettings is stored as JSON text in
 * module_settings through the database's type converters.
 */
@Entity(tableName = "user_modules", primaryKeys = {"url", "uid"})
public class UserModules {
    @NonNull
    @ColumnInfo(name = "url")
    private String url = "";

    @ColumnInfo(name = "uid")
    private long uid;

    @ColumnInfo(name = "module_settings")
    private List<MobileModuleSetting> moduleSettings;

    // Kept separately from moduleSettings; nothing here keeps the two in step.
    @ColumnInfo(name = "modules")
    private String modules;

    public UserModules() {
    }

    // Leaves modules null; a caller that needs it calls setModules afterwards.
    public UserModules(@NonNull String url, long uid, List<MobileModuleSetting> moduleSettings) {
        this.url = url;
        this.uid = uid;
        this.moduleSettings = moduleSettings;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public long getUid() {
        return uid;
    }

    // Returns the held list itself, so edits through it change this row's object.
    public List<MobileModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public String getModules() {
        return modules;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setModuleSettings(List<MobileModuleSetting> moduleSettings) {
        this.moduleSettings = moduleSettings;
    }

    public void setModules(String modules) {
        this.modules = modules;
    }
}
