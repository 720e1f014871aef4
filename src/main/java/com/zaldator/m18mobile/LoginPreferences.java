package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.Server;

/**
 * The login store: the chosen server, the current account and the database key. Restored on
 * every launch.
 */
public class LoginPreferences extends BaseSharedPreferences {

  @SuppressLint("StaticFieldLeak")
  private static LoginPreferences instance;

  public LoginPreferences(Context context) {
    super(context, "login");
  }

  /** One store per application (a new application, as each test host makes, gets its own). */
  public static synchronized LoginPreferences getInstance(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    if (instance == null || instance.context != app) instance = new LoginPreferences(context);
    return instance;
  }

  @Override public int getLatestVersion() {
    return 0;
  }

  @Override public SettingsMigration[] getUpgrades() {
    return null;
  }

  /**
   * Never null: an empty server (type 0) when none is stored.
   */
  public Server getServer() {
    Server server = getObject("server", Server.class);
    return server == null ? new Server() : server;
  }

  public void setServer(Server server) {
    putObject("server", server);
  }

  /**
   * Never null: an account with no state when none is stored.
   */
  public Account getAccount() {
    Account account = getObject("account", Account.class);
    return account == null ? new Account() : account;
  }

  public void setAccount(Account account) {
    putObject("account", account);
  }

  public String getDbKey() {
    return getString("dbKey", "");
  }

  public void setDbKey(String dbKey) {
    putString("dbKey", dbKey);
  }
}
