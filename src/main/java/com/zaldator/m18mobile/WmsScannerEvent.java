package com.zaldator.m18mobile;

/** A barcode read by the camera scanner of the capture screen. */
public class WmsScannerEvent {
    private final String code;

    public WmsScannerEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
