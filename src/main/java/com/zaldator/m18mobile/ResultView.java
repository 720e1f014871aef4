package com.zaldator.m18mobile;

/**
 * Views that show search results page by page, through BaseView3's callbacks.
 */
public interface ResultView extends BaseView3 {
}
