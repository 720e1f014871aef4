/*
 * Converts a luminance image into a black-and-white BitMatrix using local thresholds, caching the
 * result after the first call. Images at least 40 pixels in both directions are cut into 8x8
 * blocks. calculateBlackPoints gives each block one black point. calculateThresholdForBlock
 * averages a 5x5 neighbourhood of those points into a threshold, and setBlock marks every pixel at
 * or below it as black. Smaller images fall back to the inherited global histogram method.
 */
package com.zaldator.m18mobile;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

public final class HybridBinarizer extends GlobalHistogramBinarizer {

    public BitMatrix matrix;

    public HybridBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        // Later calls reuse the first result, so the source is read only once per instance.
        if (matrix != null) {
            return matrix;
        }
        LuminanceSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        // Below 40 pixels there are fewer than five blocks per side, too few for the 5x5 window,
        // so the global method is used instead.
        if (width >= 40 && height >= 40) {
            // The local byte array shadows the field; this.matrix stays the cache.
            byte[] matrix = source.getMatrix();
            // Ceiling division by 8: width 100 gives 12 full blocks plus a partial one, so 13.
            int subWidth = width >> 3;
            if ((width & 0x07) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 0x07) != 0) {
                subHeight++;
            }
            int[][] blackPoints = calculateBlackPoints(matrix, subWidth, subHeight, width, height);

            BitMatrix newMatrix = new BitMatrix(width, height);
            calculateThresholdForBlock(matrix, subWidth, subHeight, width, height, blackPoints, newMatrix);
            this.matrix = newMatrix;
        } else {
            this.matrix = super.getBlackMatrix();
        }
        return this.matrix;
    }

    public static void calculateThresholdForBlock(byte[] luminances, int subWidth, int subHeight,
                                                  int width, int height, int[][] blackPoints, BitMatrix matrix) {
        for (int y = 0; y < subHeight; y++) {
            int yoffset = y << 3;
            // Edge blocks are pulled back so that they still cover 8 pixels inside the image:
            // width 100, column 12 would start at 96 and is moved to 92, overlapping the previous
            // block.
            int maxYOffset = height - 8;
            if (yoffset > maxYOffset) {
                yoffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xoffset = x << 3;
                int maxXOffset = width - 8;
                if (xoffset > maxXOffset) {
                    xoffset = maxXOffset;
                }
                // Keeps the 5x5 window inside the grid: column 0 gets left 2 and averages columns
                // 0 to 4.
                int left = clamp(x, 2, subWidth - 3);
                int top = clamp(y, 2, subHeight - 3);
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                }
                // Integer mean of the 25 black points, used as the threshold for this block's
                // pixels.
                int average = sum / 25;
                setBlock(luminances, xoffset, yoffset, average, width, matrix);
            }
        }
    }

    public static void setBlock(byte[] luminances, int xoffset, int yoffset, int threshold, int stride,
                                BitMatrix matrix) {
        // Start index of the block's top-left pixel in the row-major luminance array.
        int offset = yoffset * stride + xoffset;
        for (int y = 0; y < 8; y++, offset += stride) {
            for (int x = 0; x < 8; x++) {
                // Comparison needs to be <= so that black == 0 pixels are black even if the threshold is 0.
                if ((luminances[offset + x] & 0xFF) <= threshold) {
                    // Only black pixels are set; the matrix starts with no bits set, so the others
                    // stay white.
                    matrix.set(xoffset + x, yoffset + y);
                }
            }
        }
    }

    public static int[][] calculateBlackPoints(byte[] luminances, int subWidth, int subHeight,
                                               int width, int height) {
        int[][] blackPoints = new int[subHeight][subWidth];
        for (int y = 0; y < subHeight; y++) {
            int yoffset = y << 3;
            int maxYOffset = height - 8;
            if (yoffset > maxYOffset) {
                yoffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xoffset = x << 3;
                int maxXOffset = width - 8;
                if (xoffset > maxXOffset) {
                    xoffset = maxXOffset;
                }
                int sum = 0;
                int min = 0xFF;
                int max = 0;
                // Once a row pushes the range past 24, the remaining rows are only summed and yy
                // reaches 8, which ends this loop too.
                for (int yy = 0, offset = yoffset * width + xoffset; yy < 8; yy++, offset += width) {
                    for (int xx = 0; xx < 8; xx++) {
                        int pixel = luminances[offset + xx] & 0xFF;
                        sum += pixel;
                        // still looking for good contrast
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // short-circuit min/max tests once dynamic range is met
                    if (max - min > 24) {
                        // finish the rest of the rows quickly
                        for (yy++, offset += width; yy < 8; yy++, offset += width) {
                            for (int xx = 0; xx < 8; xx++) {
                                sum += luminances[offset + xx] & 0xFF;
                            }
                        }
                    }
                }
                // Dividing the sum by the 64 pixels: a sum of 6400 gives 100.
                int average = sum >> 6;
                // In a low-contrast block the black point becomes half the minimum, e.g. min 70
                // gives 35, unless the weighted neighbours say more. Up 100, left 80 (counted
                // twice) and up-left 60 give (100+160+60)>>2 = 80; min 70 is below that, so 80 is
                // used.
                if (max - min <= 24) {
                    average = min / 2;
                    if (y > 0 && x > 0) {
                        int averageNeighborBlackPoint =
                                (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) + blackPoints[y - 1][x - 1]) >> 2;
                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                }
                // Stored before moving right, so later blocks can read it as their left or upper
                // neighbour.
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

}
