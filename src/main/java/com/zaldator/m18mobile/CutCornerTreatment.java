/*
 * Draws a shape corner as a straight diagonal cut instead of an arc: the path starts on the y axis
 * and runs one line to a point set by the corner angle, with both ends scaled by radius times
 * interpolation.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class CutCornerTreatment extends CornerTreatment {
    public float interpolation = -1.0F;

    /**
     * @param shapePath 要写入角路径的ShapePath
     * @param angle   角度，以度为单位
     * @param interpolation  插值
     * @param radius  角的大小
     */
    @Override
    public void getCornerPath(
            @NonNull ShapePath shapePath,
            float angle,
            float interpolation,
            float radius
    ) {
        // The start point is (0, interpolation × radius), with start and sweep angles in degrees;
        // interpolation 0 shrinks the whole cut to the origin.
        shapePath.reset(
                0,
                interpolation * radius,
                180,
                180 - angle
        );
        // sin(90 − angle) equals cos(angle), so for angle 90, radius 10 and interpolation 1 the
        // end is (10, 0), and the cut runs from (0, 10) to (10, 0).
        double xPosition = Math.sin(Math.toRadians(angle)) * radius * interpolation;
        double yPosition = Math.sin(Math.toRadians(90 - angle)) * radius * interpolation;
        shapePath.lineTo((float) xPosition, (float) yPosition);
    }
}
