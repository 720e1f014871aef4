package com.zaldator.m18mobile;

import com.google.zxing.common.detector.MathUtils;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    /**
     * Coordinates are compared exactly with ==, with no tolerance.
     */
    public final boolean equals(Object other) {
        if (other instanceof Point) {
            Point otherPoint = (Point) other;
            return this.x == otherPoint.x && this.y == otherPoint.y;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    /**
     * Orders an array of three Points in an order [A,B,C] such that AB is less than AC and BC
     * is less than AC, and the angle between BC and BA is less than 180 degrees.
     *
     * @param patterns array of three {@code Point} to order
     */
    public static void orderCorners(Point[] patterns) {
        // Find distances between pattern centers
        float zeroOneDistance = distance(patterns[0], patterns[1]);
        float oneTwoDistance = distance(patterns[1], patterns[2]);
        float zeroTwoDistance = distance(patterns[0], patterns[2]);

        Point pointA;
        Point pointB;
        Point pointC;
        // Assume one closest to other two is B; A and C will just be guesses at first
        if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
            // Side 1-2 is the longest, so point 0 is the one touching both shorter sides. For
            // (0,0), (0,1), (1,0) the distances are 1, √2, 1, so B is (0,0).
            pointB = patterns[0];
            pointA = patterns[1];
            pointC = patterns[2];
        } else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
            pointB = patterns[1];
            pointA = patterns[0];
            pointC = patterns[2];
        } else {
            pointB = patterns[2];
            pointA = patterns[0];
            pointC = patterns[1];
        }

        // Use cross product to figure out whether A and C are correct or flipped.
        // This asks whether BC x BA has a positive z component, which is the arrangement
        // we want for A, B, C. If it's negative, then we've got it flipped around and
        // should swap A and C.
        if (orientation(pointA, pointB, pointC) < 0.0f) {
            // In the example, A=(0,1), B=(0,0), C=(1,0) gives (1-0)*(1-0) - (0-0)*(0-0) = 1, so no
            // swap. Collinear points give 0 and are also not swapped.
            Point temp = pointA;
            pointA = pointC;
            pointC = temp;
        }

        // The order is written back into the caller's array as [A, B, C].
        patterns[0] = pointA;
        patterns[1] = pointB;
        patterns[2] = pointC;
    }

    public static float distance(Point point1, Point point2) {
        return MathUtils.distance(point1.x, point1.y, point2.x, point2.y);
    }

    /**
     * Returns the z component of the cross product between vectors BC and BA.
     */
    public static float orientation(Point pointA, Point pointB, Point pointC) {
        // The sign tells which side of line BC point A lies on. Its magnitude is twice the area of
        // triangle ABC.
        return (pointC.x - pointB.x) * (pointA.y - pointB.y) - (pointC.y - pointB.y) * (pointA.x - pointB.x);
    }

    public final String toString() {
        // The capacity of 25 is only a sizing hint; longer output still works.
        StringBuilder stringBuilder = new StringBuilder(25);
        stringBuilder.append('(').append(this.x).append(',');
        stringBuilder.append(this.y).append(')');
        return stringBuilder.toString();
    }
}
