/*
 * Immutable pair of two ints with value equality: two pairs are equal only when the other object
 * is an IntPair and both fields match.
 */
package com.zaldator.m18mobile;

public class IntPair {

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }

    @Override
    public final boolean equals(Object other) {
        boolean value;
        if (!(other instanceof IntPair)) {
            value = false;
        } else {
            int value_ = this.first;
            int value1 = ((IntPair)other).first;
            if (value_ == value1 && this.second == ((IntPair)other).second) {
                value = true;
            } else {
                value = false;
            }
        }

        return value;
    }

    @Override
    public final int hashCode() {
        // XOR of both fields. For example, (3,5) gives 3^5 = 6, and the swapped pair (5,3) gets
        // the same hash, which equals still tells apart.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        // Formats as first(second); for example, (3,5) becomes "3(5)".
        return this.first + "(" + this.second + ")";
    }
}
