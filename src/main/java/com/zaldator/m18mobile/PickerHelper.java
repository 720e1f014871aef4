package com.zaldator.m18mobile;

import android.content.Context;

/**
 * Starts a {@link PickerDialog} seeded with the given time.
 */
public final class PickerHelper {

    private PickerHelper() {
    }

    public static PickerDialog.Builder createBuilder(Context context, long millis) {
        return new PickerDialog.Builder().setCurrentMillis(millis);
    }
}
