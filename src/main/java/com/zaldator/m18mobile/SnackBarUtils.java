/*
 * Both methods anchor a short Snackbar on the activity's android.R.id.content view, so the
 * activity must already have set its content; the second passes a string resource id instead of
 * text.
 */
package com.zaldator.m18mobile;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages at the bottom of an activity's content.
 */
public class SnackBarUtils {

    public static void showMessage(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showResMessage(Activity activity, @StringRes int messageResId) {
        Snackbar.make(activity.findViewById(android.R.id.content), messageResId, Snackbar.LENGTH_SHORT).show();
    }
}
