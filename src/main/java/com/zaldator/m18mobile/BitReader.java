/*
 * Reads bit fields of 1 to 32 bits, most significant bit first, from a byte array, using a cursor
 * that readBits advances. The cursor is a byte index plus a bit offset; the offset stays in 0..7
 * and rolls over into the byte index.
 */
package com.zaldator.m18mobile;

public final class BitReader {
    public final byte[] data;
    public int bytePos;
    public int bitPos;

    public BitReader(byte[] data) {
        this.data = data;
    }

    public int getRemainingBits() {
        // Unread bits: with 4 bytes, bytePos 1 and bitPos 3 this is 3*8-3 = 21.
        return (data.length - bytePos) * 8 - bitPos;
    }

    public int getBitPos() {
        return bitPos;
    }

    public int getBytePos() {
        return bytePos;
    }

    // Reads n bits (1..32), most significant bit first.
    public int readBits(int n) {
        if(n < 1 || n > 32 || n > getRemainingBits()) {
            throw new IllegalArgumentException(String.valueOf(n));
        }
        int value = 0;
        int re, bi, nn, mask;

        // Finish the partially consumed current byte first.
        if(bitPos > 0) {
            re = 8 - bitPos;
            bi = n < re ? n : re;
            nn = re - bi;
            // Mask picks bi bits starting bitPos from the top: bitPos 3 and n 2 give re 5, nn 3
            // and mask 0x03<<3 = 0x18, and the result is shifted down by 3.
            mask = 0xff >> (8 - bi) << nn;
            value = (data[bytePos] & mask) >> nn;

            n -= bi;
            bitPos += bi;
            if(bitPos == 8) {
                bitPos = 0;
                ++bytePos;
            }
        }

        if(n > 0) {

            while(n >= 8) {
                value = value << 8 | data[bytePos] & 0xff;
                ++bytePos;
                n -= 8;
            }

            // Take the remaining high bits of the next byte.
            if(n > 0) {
                nn = 8 - n;
                mask = 0xff >> nn << nn;
                value = value << n | (mask & data[bytePos]) >> nn;
                bitPos += n;
            }
        }

        return value;
    }
}
