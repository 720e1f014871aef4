package com.zaldator.m18mobile;

/**
 * The theme (simple or fashion module icons) the screens use.
 */
public class ThemeHelper {

    /** Reads the stored theme into the session, so the screens opened next show it. */
    public static void refresh() {
        SessionManager.INSTANCE.setAppTheme(AppSettings.getInstance(ActivityCleaner.getAppContext()).getAppTheme());
    }
}
