package com.zaldator.m18mobile;

/**
 * Told the text of a search box when the user asks to search.
 */
public interface SearchListener {
    void onSearch(String value);
}
