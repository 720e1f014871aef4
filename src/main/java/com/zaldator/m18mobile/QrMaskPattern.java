/*
 * Holds eight masks over a square grid, each a predicate on row i and column j. forIndex picks one
 * by number 0 to 7, and applyMask XORs it into a ZXing BitMatrix by flipping each cell where the
 * predicate holds, so applying the same mask twice restores the matrix.
 */
package com.zaldator.m18mobile;

import com.google.zxing.common.BitMatrix;

public abstract class QrMaskPattern {
  public static final QrMaskPattern[] PATTERNS = {
    new EvenSum(),
    new EvenRow(),
    new ColumnMultipleOfThree(),
    new SumMultipleOfThree(),
    new EvenBlock(),
    new ProductRemainders(),
    new ProductRemaindersEven(),
    new MixedRemaindersEven(),
  };

  public abstract boolean isDark(int i, int j);

  public static QrMaskPattern forIndex(int key) {
    // Out-of-range keys get IllegalArgumentException rather than an array index error.
    if (key < 0 || key > 7) {
        throw new IllegalArgumentException();
    }
    return PATTERNS[key];
  }

  public final void applyMask(BitMatrix bit_matrix, int dimension) {
    for (int i = 0; i < dimension; i++) {
      for (int j = 0; j < dimension; j++) {
        if (isDark(i, j)) {
          // BitMatrix.flip takes column then row, hence j before i.
          bit_matrix.flip(j, i);
        }
      }
    }
  }

  public static final class EvenSum extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          // + binds tighter than &, so this tests whether i + j is even: (1,1) is dark, (1,2) is
          // not.
          return (i + j & 1) == 0;
      }
  }

  public static final class EvenRow extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          return (i & 1) == 0;
      }
  }

  public static final class ColumnMultipleOfThree extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          return j % 3 == 0;
      }
  }

  public static final class SumMultipleOfThree extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          return (i + j) % 3 == 0;
      }
  }

  public static final class EvenBlock extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          return ((i / 2 + j / 3) & 1) == 0;
      }
  }

  public static final class ProductRemainders extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          int temp = i * j;
          // Dark only when the product is even and a multiple of three: (2,3) gives 6 and 0 + 0 =
          // 0, dark; (1,1) gives 1 + 1 = 2, light.
          return (temp & 1) + temp % 3 == 0;
      }
  }

  public static final class ProductRemaindersEven extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          int temp = i * j;
          return ((temp & 1) + temp % 3 & 1) == 0;
      }
  }

  public static final class MixedRemaindersEven extends QrMaskPattern {
      @Override
      public boolean isDark(int i, int j) {
          // (1,2): (3 & 1) = 1 plus 2 % 3 = 2 gives 3, odd, so light.
          return ((i + j & 1) + i*j%3 & 1) == 0;
      }
  }
}
