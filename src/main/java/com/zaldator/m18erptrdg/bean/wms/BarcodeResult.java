package com.zaldator.m18erptrdg.bean.wms;

import androidx.annotation.ColorInt;

import from.me.dm7.barcodescanner.core.CodeSquare;

/**
 * One code found in a captured picture, as BarcodeResultView marks it: where it lies, the colours
 * of its mark and the item number written on it.
 */
public class BarcodeResult {
    private final String itemNo;
    private final CodeSquare codeSquare;
    private final int squareColor;
    private final int textColor;

    public BarcodeResult(String itemNo, CodeSquare codeSquare, @ColorInt int squareColor, @ColorInt int textColor) {
        this.itemNo = itemNo;
        this.codeSquare = codeSquare;
        this.squareColor = squareColor;
        this.textColor = textColor;
    }

    public String getItemNo() {
        return itemNo;
    }

    public CodeSquare getCodeSquare() {
        return codeSquare;
    }

    public int getSquareColor() {
        return squareColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
