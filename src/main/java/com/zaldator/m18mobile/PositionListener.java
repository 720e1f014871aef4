/*
 * Callback reporting a new position as an index together with a fractional offset and a pixel
 * offset.
 */
package com.zaldator.m18mobile;

public interface PositionListener {
    void onPositionChanged(int pos, float positionOffset, float positionOffsetPx);
}
