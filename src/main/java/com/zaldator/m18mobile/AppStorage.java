package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.Server;

/**
 * Persists the current account and server: in the login store read on the next launch, and in
 * this app's published account store.
 */
public class AppStorage {

  public static void saveAccount(Context context, Account account) {
    LoginPreferences.getInstance(context).setAccount(account);
    new AccountPreferences(context).saveAccount(account);
  }

  public static void saveServer(Context context, Server server) {
    LoginPreferences.getInstance(context).setServer(server);
    new AccountPreferences(context).saveServer(server);
  }
}
