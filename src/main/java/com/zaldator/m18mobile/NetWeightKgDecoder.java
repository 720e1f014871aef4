package com.zaldator.m18mobile;

/**
 * Expanded-data decoder whose checksum is the position unchanged and whose extension text is the
 * fixed "(3103)" prefix.
 */
public final class NetWeightKgDecoder extends ExpandedDataDecoder {

    public NetWeightKgDecoder(EncodedBits information) {
        super(information);
    }

    @Override
    public int calculateChecksum(int currentPosition) {
        return currentPosition;
    }

    @Override
    public void appendExtensionChars(StringBuilder buffer, int currentPosition) {
        buffer.append("(3103)");
    }
}
