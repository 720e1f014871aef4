/*
 * Static helpers that read and write M18Info, user, user module and user business entity records
 * in the core database, keyed by an M18 UUID and, for user data, an id. Each getter returns what
 * the DAO's find returns. Three of the save methods skip null input and drop insert exceptions,
 * while saveUser passes its argument straight to the DAO.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;
import com.zaldator.m18core.databases.M18CoreDatabase;

public class UserDataStore {

  /**
   * Fetched from DatabaseProvider on each call, not cached here.
   */
  public static M18CoreDatabase getDatabase() {
    return DatabaseProvider.getInstance().getCoreDatabase();
  }

  public static M18Info getM18Info(String m18UUID) {
    return getDatabase().getM18InfoDao().find(m18UUID);
  }

  /**
   * A null argument is a no-op, and an insert failure is dropped, so the caller cannot tell
   * whether the row was written.
   */
  public static void saveM18Info(M18Info m18Info) {
    if (m18Info == null) {
      return;
    }
    try {
      getDatabase().getM18InfoDao().insert(m18Info);
    } catch (Exception e) {
      // ignored
    }
  }

  public static User getUser(String m18UUID, long id) {
    return getDatabase().getUserDao().find(m18UUID, id);
  }

  public static void saveUser(User user) {
    // No null check and no catch, so DAO exceptions reach the caller.
    getDatabase().getUserDao().insert(user);
  }

  public static UserModules getUserModules(String m18UUID, long id) {
    return getDatabase().getUserModulesDao().find(m18UUID, id);
  }

  public static void saveUserModules(UserModules userModules) {
    // Same null skip and dropped insert failure as saveM18Info.
    if (userModules == null) {
      return;
    }
    try {
      getDatabase().getUserModulesDao().insert(userModules);
    } catch (Exception e) {
      // ignored
    }
  }

  public static UserBusinessEntities getUserBusinessEntities(String m18UUID, long id) {
    return getDatabase().getUserBusinessEntitiesDao().find(m18UUID, id);
  }

  public static void saveUserBusinessEntities(UserBusinessEntities userBusinessEntities) {
    // Same null skip and dropped insert failure as saveM18Info.
    if (userBusinessEntities == null) {
      return;
    }
    try {
      getDatabase().getUserBusinessEntitiesDao().insert(userBusinessEntities);
    } catch (Exception e) {
      // ignored
    }
  }
}
