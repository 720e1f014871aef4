/*
 * Abstract source of 8-bit luminance for a width-by-height image, read one row at a time or as a
 * whole matrix. Subclasses supply the data and can override the crop and rotation hooks. toString
 * renders the image as text, with one of four characters for each brightness band.
 */
package com.zaldator.m18mobile;

/**
 * 亮度数据源
 */
public abstract class LuminanceSource {
    /**
     * Set once at construction; toString reads width bytes from every row getRow returns.
     */
    public final int width;
    public final int height;

    public LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 获取亮度值
     * @param y 行
     * @param row 存储亮度行（或null）的空间
     * @return 第y行的亮度数据
     */
    public abstract byte[] getRow(int y, byte[] row);

    /**
     * 获取数据
     * @return 亮度数据
     */
    public abstract byte[] getMatrix();

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * 此源是否支持裁剪
     * @return a boolean indicating whether cropping is supported or not
     */
    public boolean isCropSupported() {
        return false;
    }

    /**
     * 返回扭转90度的此LuminanceSource的新对象
     * @return LuminanceSource
     */
    public LuminanceSource rotateCounterClockwise() {
        // The base class always throws, so a caller must only rotate sources whose subclass
        // overrides this.
        throw new UnsupportedOperationException("This luminance source " +
                "does not support rotation by 90 degrees.");
    }

    @Override
    public final String toString() {
        // One buffer is handed to every getRow call so an implementation can fill it rather than
        // allocate; the array it returns replaces the buffer.
        byte[] row = new byte[width];
        // The capacity is exact: width characters plus one newline for each row.
        StringBuilder result = new StringBuilder(height * (width + 1));
        for (int y = 0; y < height; y++) {
            row = getRow(y, row);
            for (int x = 0; x < width; x++) {
                // The mask turns the signed byte into 0–255: byte −1 becomes 255 and prints as a
                // space, while 48 is below 0x40 and prints '#'.
                int luminance = row[x] & 0xFF;
                char c;
                if (luminance < 0x40) {
                    c = '#';
                } else if (luminance < 0x80) {
                    c = '+';
                } else if (luminance < 0xC0) {
                    c = '.';
                } else {
                    c = ' ';
                }
                result.append(c);
            }
            result.append('\n');
        }
        return result.toString();
    }
}
