package com.zaldator.m18mobile;

/**
 * Views that show results. Loading and search are switched on and off separately.
 */
public interface ResultView extends BaseView3 {

    void dismiss();

    void setLoadingEnabled(boolean enabled);

    void setSearchEnabled(boolean enabled);

    void showMessage(String message);
}
