package com.zaldator.m18mobile;

/**
 * Told the new text of a field after a user edit.
 */
public interface OnTextChangeListener {

    void onTextChange(String text);

    /** Same call under the name the number and text-area fields use. */
    default void onTextChanged(String text) {
        onTextChange(text);
    }
}
