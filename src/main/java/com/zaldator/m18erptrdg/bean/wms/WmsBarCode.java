/*
 * Groups one scanned barcode's data: its text, a unique code, a CodeSquare from the scanner
 * library, its format both as an id and as an object, and a map of String keys to values. formatId
 * and format are stored separately, and nothing in this class keeps them in step.
 */
package com.zaldator.m18erptrdg.bean.wms;

import from.me.dm7.barcodescanner.core.CodeSquare;

import java.util.Map;

public class WmsBarCode {
    private CodeSquare codeSquare;
    private String barcode;
    private String uniqueCode;
    /**
     * Stays 0 until setFormatId is called. It is not derived from format.
     */
    private long formatId = 0;
    private Map<String, Object> data;
    private BarcodeFormat format;

    public String getBarcode() {
        return barcode;
    }

    public CodeSquare getCodeSquare() {
        return codeSquare;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public BarcodeFormat getFormat() {
        return format;
    }

    public long getFormatId() {
        return formatId;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCodeSquare(CodeSquare codeSquare) {
        this.codeSquare = codeSquare;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setFormat(BarcodeFormat format) {
        this.format = format;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
