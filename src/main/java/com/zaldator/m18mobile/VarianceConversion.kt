/*
 * Maps each of the three ko3 variance constants to its matching bq3 constant.
 */
package com.zaldator.m18mobile

fun ko3.convertVariance(): bq3 = when (this) {
    ko3.INVARIANT -> bq3.INV
    ko3.IN_VARIANCE -> bq3.IN
    ko3.OUT_VARIANCE -> bq3.OUT
}
