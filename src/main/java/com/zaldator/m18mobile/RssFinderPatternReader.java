/*
 * Holds scratch count arrays and static helpers for one-dimensional readers that classify bar runs
 * by module counts. sumCounts totals an array, decrementMinError and incrementMaxError move one
 * module out of or into the count with the lowest or highest rounding error, isFinderPattern tests
 * four run widths by ratio and spread, and findBestPattern picks the first candidate pattern
 * within variance limits. The arrays are allocated once per instance and the getters return them
 * directly, so callers share and overwrite the same storage.
 */
package com.zaldator.m18mobile;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

/**
 * Base for readers that match finder patterns by their module counts.
 */
public abstract class RssFinderPatternReader extends OneDReader {
    public final int[] finderCounts = new int[4];
    public final int[] dataCounts = new int[8];
    public final float[] oddRoundingErrors = new float[4];
    public final float[] evenRoundingErrors = new float[4];
    /**
     * Sized from dataCounts, so its eight counts split into four odd and four even slots.
     */
    public final int[] oddCounts = new int[dataCounts.length / 2];
    public final int[] evenCounts = new int[dataCounts.length / 2];

    public static int sumCounts(int[] array) {
        int sum = 0;
        for (int count: array) {
            sum += count;
        }
        return sum;
    }

    /**
     * Scans only counts.length entries of errors; the strict comparison makes the lowest index win
     * ties. Example: errors {0.3, 0.1, 0.1} decrements counts[1].
     */
    public static void decrementMinError(final int[] counts, final float[] errors) {
        int min = 0;
        float minError = errors[min];
        for (int i = 1; i < counts.length; i++) {
            if (errors[i] < minError) {
                min = i;
                minError = errors[i];
            }
        }
        counts[min]--;
    }

    public static void incrementMaxError(final int[] counts, final float[] errors) {
        int max = 0;
        float maxError = errors[max];
        for (int i = 1; i < counts.length; i++) {
            if (errors[i] > maxError) {
                max = i;
                maxError = errors[i];
            }
        }
        counts[max]++;
    }

    public static boolean isFinderPattern(final int[] counts) {
        final int firstTwoSum = counts[0] + counts[1];
        // Share of the total width taken by the first two runs. Example: counts {10,5,2,2} gives
        // 15/19 ≈ 0.789, just under 0.7916667, so it is rejected. All-zero counts give NaN, which
        // fails both bounds and returns false.
        final float firstPattern = (float) firstTwoSum / (float) (firstTwoSum + counts[2] + counts[3]);
        int max;
        int min;
        if (firstPattern >= 0.7916667f && firstPattern <= 0.89285713f) {
            int minCount = Integer.MAX_VALUE;
            int maxCount = Integer.MIN_VALUE;
            for (final int count : counts) {
                if (count > maxCount) {
                    maxCount = count;
                }
                if (count < minCount) {
                    minCount = count;
                }
            }
            max = maxCount;
            min = minCount;
        } else {
            return false;
        }
        // Also rejects runs where the widest is ten or more times the narrowest; with non-negative
        // counts, a zero minimum always fails this test.
        return max < 10 * min;
    }

    // Returns the index of the first pattern that matches closely enough
    public static int findBestPattern(final int[] normalized, final int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++) {
            // 0.45 is the per-element variance limit and 0.2 the total; the first qualifying index
            // is returned, so the order of patterns sets priority.
            if (OneDReader.patternMatchVariance(normalized, patterns[i], 0.45f) < 0.2f) {
                return i;
            }
        }

        // Reached when no pattern qualifies, including when patterns is empty.
        throw NotFoundException.getNotFoundInstance();
    }

    public final int[] getDataCounts() {
        return dataCounts;
    }

    public final int[] getFinderCounts() {
        return finderCounts;
    }

    public final int[] getEvenCounts() {
        return evenCounts;
    }

    public final float[] getEvenRoundingErrors() {
        return evenRoundingErrors;
    }

    public final int[] getOddCounts() {
        return oddCounts;
    }

    public final float[] getOddRoundingErrors() {
        return oddRoundingErrors;
    }
}
