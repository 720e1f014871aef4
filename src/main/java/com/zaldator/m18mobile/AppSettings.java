/*
 * Stores app settings in a named preference store built on BaseSharedPreferences: theme and locale
 * as JSON strings, plus business entities, user modules and a decryption flag. On initialize,
 * encrypted values are decrypted once, and then the base initialization runs. The store declares
 * version 1 and supplies one migration that fills it from the older "m18setting" store. Getters
 * parse the stored JSON with fastjson and fall back to a default object when the key is empty.
 * Setters serialize the bean, and the nullable setters remove their key on null.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18core.bean.AppLocale;
import com.zaldator.m18core.bean.AppTheme;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;

import java.util.Map;

public class AppSettings extends BaseSharedPreferences {

  @SuppressLint("StaticFieldLeak")
  public static AppSettings instance;

  /**
   * Migration from version 0 to 1. It branches on the version recorded in the legacy store, not in
   * this one, and any version other than 0 or 1 copies nothing.
   */
  public static final SettingsMigration settingsMigration = new SettingsMigration(0, 1) {

    @Override
    public void migrate(@NonNull BaseSharedPreferences prefs) {
      // The cast requires the store passed in to be an AppSettings.
      AppSettings appSettings = (AppSettings) prefs;

      SettingsReader stream = new SettingsReader(appSettings.context);
      stream.open("m18setting");

      switch (stream.getVersion()) {
        case 0: {
          // Version 0 kept plain fields, so they are wrapped into beans and written through the
          // setters, which store them as JSON.
          LegacyConfig cfg = new LegacyConfig(appSettings.context);

          AppTheme appTheme = new AppTheme();
          appTheme.setTheme(cfg.getTheme());
          appSettings.setAppTheme(appTheme);

          AppLocale appLocale = new AppLocale();
          appLocale.setLanguage(cfg.getLanguage());
          appLocale.setCountry(cfg.getCountry());
          appSettings.setAppLocale(appLocale);
        } break;
        // Version 1 already holds JSON strings, so they are only copied under the same keys. A
        // missing key yields an empty string, which the getters read as the default.
        case 1: {
          String data;

          data = stream.getString("appTheme", "");
          appSettings.putString("appTheme", data);

          data = stream.getString("appLocale", "");
          appSettings.putString("appLocale", data);
        } break;
      }
    }
  };

  public AppSettings(Context context) {
    // Without an explicit name, the settings live in the "m18core" preference set.
    this(context, "m18core");
  }

  public AppSettings(Context context, String name) {
    super(context, name);
  }

  /**
   * Lazily creates one shared instance; synchronized so concurrent first calls build only one.
   * Later calls ignore their context and return the first instance.
   */
  public static synchronized AppSettings getInstance(Context context) {
    if (instance == null) instance = new AppSettings(context);
    return instance;
  }

  @Override public int getLatestVersion() {
    return 1;
  }

  @Override public SettingsMigration[] getUpgrades() {
    return new SettingsMigration[]{ settingsMigration };
  }

  @Override public void initialize() {
    // Decryption finishes before the base initialization runs.
    migrateEncryption();
    super.initialize();
  }

  /**
   * Runs once and is guarded by the "decrypted" flag. The getters read plain values, so a store
   * with a "reencrypted" key has every value decrypted; a store without it is already plain. The
   * loop covers every entry in the map, including flag keys.
   */
  public final void migrateEncryption() {
    if (!isDecrypted()) {
      Map<String, String> map = getAll();
      if (map.containsKey("reencrypted")) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
          String value = CipherUtil.decrypt(entry.getValue());
          map.put(entry.getKey(), value);
        }
      }
      // The map is written back even when no "reencrypted" key exists, so a plain store is
      // rewritten with its own values.
      putAll(map);

      // The flag is set only after the write, so an exception before this point lets the step run
      // again on the next initialize.
      setDecrypted(true);
    }
  }

  public AppTheme getAppTheme() {
    String data = getString("appTheme", "");

    // Empty or missing stored text yields a default AppTheme instead of being parsed.
    if (TextUtils.isEmpty(data)) {
      return new AppTheme();
    } else {
      return JSON.parseObject(data, AppTheme.class);
    }
  }

  public AppLocale getAppLocale() {
    String data = getString("appLocale", "");

    if (data.isEmpty()) {
      return new AppLocale();
    } else {
      return JSON.parseObject(data, AppLocale.class);
    }
  }

  public boolean isDecrypted() {
    return getBoolean("decrypted", false);
  }

  public void setDecrypted(boolean decrypted) {
    putBoolean("decrypted", decrypted);
  }

  public void setAppTheme(@NonNull AppTheme appTheme) {
    String data = JSON.toJSONString(appTheme);
    putString("appTheme", data);
  }

  public void setAppLocale(@NonNull AppLocale appLocale) {
    String data = JSON.toJSONString(appLocale);
    putString("appLocale", data);
  }

  public void setBusinessEntities(UserBusinessEntities userBusinessEntities) {
    // A null argument removes the key rather than serializing anything.
    if (userBusinessEntities == null) {
      clearBusinessEntities();
    } else {
      String data = JSON.toJSONString(userBusinessEntities);
      putString("businessEntities", data);
    }
  }

  public void setUserModules(UserModules userModules) {
    if (userModules == null) {
      clearUserModules();
    } else {
      String data = JSON.toJSONString(userModules);
      putString("userModules", data);
    }
  }

  public void clearBusinessEntities() {
    remove("businessEntities");
  }

  public void clearUserModules() {
    remove("userModules");
  }
}
