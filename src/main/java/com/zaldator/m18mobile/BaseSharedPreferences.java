/*
 * Keeps settings as strings in a private SharedPreferences file, converting them on read, and can
 * read another app's store through its content provider instead. Every read goes through
 * getString, which queries the provider when published is set and the local file otherwise; writes
 * always go to the local file. A reserved "version" key holds the schema version, and initialize()
 * runs the subclass's SettingsMigration steps until that version reaches getLatestVersion().
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSharedPreferences {

  public Context context;
  public SharedPreferences preferences;
  /** Another app's store, read through that app's preferences provider; null for this app's own. */
  public Uri published;

  /**
   * The file name is the package name, with preferencesName appended after a dot when given; for
   * package "com.example.app" and name "user" the file is "com.example.app.user".
   */
  public BaseSharedPreferences(Context context, String preferencesName) {
    if (context.getApplicationContext() != null) {
      this.context = context.getApplicationContext();
    } else {
      this.context = context;
    }
    String name;
    if (TextUtils.isEmpty(preferencesName)) {
      name = this.context.getPackageName();
    } else {
      name = this.context.getPackageName() + "." + preferencesName;
    }
    preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /**
   * The store packageName publishes under preferencesName: this app's own, or another app's, read
   * through its preferences provider under the file name that app keeps it in.
   */
  public BaseSharedPreferences(Context context, String preferencesName, String packageName) {
    this(context, preferencesName);
    // A provider URI is built only for another package; for this app's own package, published
    // stays null. Its last path segment follows the same file-name rule as the first constructor.
    if (!this.context.getPackageName().equals(packageName)) {
      published = Uri.parse("content://" + PackageUtil.buildAuthority(packageName) + "/preferences/"
          + (TextUtils.isEmpty(preferencesName) ? packageName : packageName + "." + preferencesName));
    }
  }

  public Map<String, String> getAll() {
    Map<String, String> all = new HashMap<>();
    // Only the local file is read here, even when published is set.
    for (Map.Entry e : preferences.getAll().entrySet()) {
      // Stored values of any type are turned into strings.
      all.put((String)e.getKey(), String.valueOf(e.getValue()));
    }
    return all;
  }

  public boolean getBoolean(@NonNull String key, boolean defaultVal) {
    // A missing key and an empty string both give defaultVal; any other text goes to
    // Boolean.parseBoolean, so only "true" in any letter case gives true.
    String stored = getString(key, "");
    if (TextUtils.isEmpty(stored)) {
      return defaultVal;
    }
    try {
      return Boolean.parseBoolean(stored);
    } catch (NumberFormatException e) {
    }
    return defaultVal;
  }

  public synchronized int getInt(@NonNull String key, int defaultVal) {
    // For example "42" gives 42, while "", a missing key or "4.2" gives defaultVal.
    String stored = getString(key, "");
    if (TextUtils.isEmpty(stored)) {
      return defaultVal;
    }
    try {
      return Integer.parseInt(stored);
    } catch (NumberFormatException e) {
    }
    return defaultVal;
  }

  public synchronized String getString(@NonNull String key, String defaultVal) {
    if (published != null) {
      // The key becomes one more path segment of the provider URI; a null cursor or an empty
      // result gives defaultVal, otherwise the first row is read through PrefCursor.
      try (Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(published, key), null, null, null, null)) {
        return cursor != null && cursor.moveToFirst() ? new PrefCursor(cursor).getEncryptedValue() : defaultVal;
      }
    }
    return preferences.getString(key, defaultVal);
  }

  /**
   * The value is stored as JSON; a missing or empty value gives null.
   */
  public <T> T getObject(@NonNull String key, Class<T> type) {
    String data = getString(key, "");
    return TextUtils.isEmpty(data) ? null : JSON.parseObject(data, type);
  }

  public void putObject(@NonNull String key, Object val) {
    putString(key, JSON.toJSONString(val));
  }

  public int getVersion() {
    return getInt("version", 0);
  }

  public void putBoolean(@NonNull String key, boolean val) {
    putString(key, String.valueOf(val));
  }

  public void putInt(@NonNull String key, int val) {
    putString(key, String.valueOf(val));
  }

  public void putString(@NonNull String key, String val) {
    // "version" is reserved for the migration counter; setVersion writes it through commitString,
    // which skips this check.
    if (key.equals("version")) {
      throw new RuntimeException("Error Key Name, version is used in BaseSharedPreferences.");
    } else {
      commitString(key, val);
    }
  }

  public void putAll(@NonNull Map<String, String> map) {
    SharedPreferences.Editor editor = preferences.edit();
    for (Map.Entry<String, String> e : map.entrySet()) {
      editor.putString(e.getKey(), e.getValue());
    }
    editor.apply();
  }

  public void commitString(@NonNull String key, String val) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, val);
    editor.apply();
  }

  public void clear() {
    preferences.edit().clear().apply();
  }

  public void remove(@NonNull String key) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(key);
    editor.apply();
  }

  public void setVersion(int version) {
    commitString("version", String.valueOf(version));
  }

  public void initialize() {
    int version = getVersion();
    int latest = getLatestVersion();
    SettingsMigration[] upgrades = getUpgrades();
    // Without an upgrade array the stored version is left as it is, even below the latest.
    if (upgrades == null) {
      return;
    }
    // Apply matching upgrade steps, or skip a version, until the latest version is stored
    while (version < latest) {
      boolean upgraded = false;
      // Example: stored 0, latest 3, one step from 0 to 2; that step runs and 2 is stored, then no
      // step starts at 2, so 3 is stored and the loop ends.
      for (SettingsMigration u : upgrades) {
        if (u.fromVersion == version) {
          u.migrate(this);
          version = u.toVersion;
          setVersion(version);
          upgraded = true;
          break;
        }
      }
      if (!upgraded) {
        setVersion(++version);
      }
    }
  }

  public abstract int getLatestVersion();

  public abstract SettingsMigration[] getUpgrades();
}
