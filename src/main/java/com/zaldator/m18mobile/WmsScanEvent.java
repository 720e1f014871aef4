package com.zaldator.m18mobile;

/**
 * A code read for a field by the input scanner or a hardware scanner: scanNum says which field
 * asked (1001 location or format code, 1002 footer lookup, 1003 row-editor field).
 */
public class WmsScanEvent {
    private final int scanNum;
    private final String code;

    public WmsScanEvent(int scanNum, String code) {
        this.scanNum = scanNum;
        this.code = code;
    }

    public int getScanNum() {
        return scanNum;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return code;
    }
}
