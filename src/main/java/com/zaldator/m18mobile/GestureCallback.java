package com.zaldator.m18mobile;

/**
 * What TouchScaleHandler reports: a pinch scale with its focus and focus movement, a one-finger
 * drag, and a fling with its start point and velocity.
 */
public interface GestureCallback {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
