package com.zaldator.m18mobile;

/**
 * Told the soft keyboard's height (0 when hidden) and the screen orientation it was measured in.
 */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
