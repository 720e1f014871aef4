/*
 * Callback pair notified with two ints when the preview or capture size changes.
 */
package com.zaldator.m18mobile;

public interface SizeChangeListener {
    void onPreviewSizeChanged(int size1, int size2);
    void onCaptureSizeChanged(int size1, int size2);
}
