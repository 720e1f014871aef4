/*
 * Turns a bit row of exactly 60 bits into a string by appending two parts read through inherited
 * helpers; rows of any other length raise NotFoundException.
 */
package com.zaldator.m18mobile;

public abstract class ExpandedDataDecoder extends UpcEanExtensionReader {

    public ExpandedDataDecoder(BitRow row) {
        super(row);
    }

    @Override
    public String decode() throws NotFoundException {
        if (getBits().getSize() != 60) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder resultString = new StringBuilder();
        appendGtin(resultString, 5);
        appendExtensionValue(resultString, 45, 15);
        return resultString.toString();
    }

}
