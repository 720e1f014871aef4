package com.zaldator.m18mobile;

import android.view.MotionEvent;

/**
 * Motion-event helpers for TouchScaleHandler.
 */
public final class PointerUtils {

    private PointerUtils() {
    }

    /** The index of the pointer a POINTER_DOWN/UP action names. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
