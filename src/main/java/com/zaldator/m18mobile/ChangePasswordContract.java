package com.zaldator.m18mobile;

import android.os.Bundle;

/**
 * The change-password screen's presenter.
 */
public interface ChangePasswordContract extends BasePresenter {
    /** BaseMobileFragment's set-up call is the presenter's onCreate. */
    @Override
    default void init(Bundle bundle) {
        onCreate(bundle);
    }

    void onCreate(Bundle bundle);

    /** Checks the three fields and, when they pass, changes the password on the server. */
    void changePassword(String oldPwd, String newPwd, String confirmPwd);
}
