package com.zaldator.m18mobile;

/**
 * Told the new state of a check or switch after the user toggles it.
 */
public interface OnCheckListener {

    void onCheck(boolean checked);

    /** Same call under the name the switch fields use. */
    default void onChecked(boolean checked) {
        onCheck(checked);
    }
}
