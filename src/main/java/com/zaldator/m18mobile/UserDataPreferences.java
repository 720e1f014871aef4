package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;

/**
 * The server info, modules and business entities an app of the suite publishes for the others,
 * one store per app package. Without a package it is this app's own store.
 */
public class UserDataPreferences extends BaseSharedPreferences {

  public UserDataPreferences(Context context) {
    this(context, context.getPackageName());
  }

  public UserDataPreferences(Context context, String packageName) {
    super(context, "userData." + packageName, packageName);
  }

  @Override public int getLatestVersion() {
    return 0;
  }

  @Override public SettingsMigration[] getUpgrades() {
    return null;
  }

  public M18Info getM18Info() {
    return getObject("m18Info", M18Info.class);
  }

  public UserModules getUserModules() {
    return getObject("userModules", UserModules.class);
  }

  public UserBusinessEntities getBusinessEntities() {
    return getObject("businessEntities", UserBusinessEntities.class);
  }

  public void saveM18Info(M18Info m18Info) {
    putObject("m18Info", m18Info);
  }

  public void saveUserModules(UserModules userModules) {
    putObject("userModules", userModules);
  }

  public void saveUserBusinessEntities(UserBusinessEntities userBusinessEntities) {
    putObject("businessEntities", userBusinessEntities);
  }
}
