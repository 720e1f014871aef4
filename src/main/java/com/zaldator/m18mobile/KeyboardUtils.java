/*
 * Keyboard helpers that take either a view or a bare window token. Hiding by view forwards to
 * KeyboardUtil, so both classes hide the same way.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for a field, or hides it for a window or a view.
 */
public class KeyboardUtils {

    public static void showKeyboard(View view) {
        // The view takes focus first, because the input method shows only for the view that is
        // focused.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by token, so the caller needs only the window's token and no view.
        if (imm != null) imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtil.hideKeyboard(context, view);
    }
}
