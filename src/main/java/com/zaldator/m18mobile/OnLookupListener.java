package com.zaldator.m18mobile;

import android.view.View;

/**
 * Told that the user asked to look up a value for the given field (its arrow was tapped).
 */
public interface OnLookupListener {
    void onLookup(View view);
}
