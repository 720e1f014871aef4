package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18core.bean.User;

/**
 * The account, server and user an app of the suite publishes for the others, one store per app
 * package. Without a package it is this app's own store.
 */
public class AccountPreferences extends BaseSharedPreferences {

  public AccountPreferences(Context context) {
    this(context, context.getPackageName());
  }

  public AccountPreferences(Context context, String packageName) {
    super(context, "account." + packageName, packageName);
  }

  @Override public int getLatestVersion() {
    return 0;
  }

  @Override public SettingsMigration[] getUpgrades() {
    return null;
  }

  /**
   * Never null: an account with no state when none is stored.
   */
  public Account getAccount() {
    Account account = getObject("account", Account.class);
    return account == null ? new Account() : account;
  }

  /**
   * Never null: an empty server (type 0) when none is stored.
   */
  public Server getServer() {
    Server server = getObject("server", Server.class);
    return server == null ? new Server() : server;
  }

  public User getUser() {
    return getObject("user", User.class);
  }

  public void saveAccount(Account account) {
    putObject("account", account);
  }

  public void saveServer(Server server) {
    putObject("server", server);
  }

  public void saveUser(User user) {
    putObject("user", user);
  }
}
