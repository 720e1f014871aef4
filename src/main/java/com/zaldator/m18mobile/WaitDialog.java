/*
 * Builds a dialog that takes the wait theme from the imported R class and shows the wait layout as
 * its content.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yanzhenjie.permission.R;

/**
 * Wait Dialog.
 */
public class WaitDialog extends t {

    public WaitDialog(@NonNull Context context) {
        super(context, R.style.Permission_Theme_Dialog_Wait);
        setContentView(R.layout.permission_dialog_wait);
    }

}
