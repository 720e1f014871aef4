package com.zaldator.m18mobile;

/**
 * A document line's detail screen, told whether the user may see the line's module.
 */
public interface OrderView extends BaseView {
    /** allowed false: message tells why. */
    void onAccessChecked(boolean allowed, String message);
}
