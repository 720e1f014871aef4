/*
 * Assigns the fs_container view found in the source view to LoginActivity.floatingSquare, failing
 * if the view is missing or has the wrong type; unbind does nothing.
 */
package com.zaldator.m18core.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.custom.view.floatingSquare.FloatingSquare;
import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.floatingSquare = Utils.findRequiredViewAsType(source, R.id.fs_container, "field 'floatingSquare'", FloatingSquare.class);
    }

    @Override
    public void unbind() {
    }
}
