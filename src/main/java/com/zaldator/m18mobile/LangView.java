package com.zaldator.m18mobile;

/**
 * The language screen: told when the chosen language has been stored, so it can restart the
 * screens in it.
 */
public interface LangView {
    void onLanguageChanged();
}
