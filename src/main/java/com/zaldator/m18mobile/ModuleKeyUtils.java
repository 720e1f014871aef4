package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.User;

/**
 * What the modules read of the logged-in session.
 */
public class ModuleKeyUtils {

    /**
     * The logged-in user's id, 0 before login.
     */
    public static long getUserId() {
        User user = SessionManager.INSTANCE.getUser();
        return user == null ? 0L : user.getUid();
    }

    /**
     * The logged-in user's name (description), "" before login.
     */
    public static String getUserName() {
        User user = SessionManager.INSTANCE.getUser();
        return user == null || user.getDesc() == null ? "" : user.getDesc();
    }
}
