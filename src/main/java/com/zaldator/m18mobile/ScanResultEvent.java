package com.zaldator.m18mobile;

/**
 * A code read by the camera scanner, posted on the EventBus for the screen that opened it.
 */
public class ScanResultEvent {
    public String code;

    public ScanResultEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
