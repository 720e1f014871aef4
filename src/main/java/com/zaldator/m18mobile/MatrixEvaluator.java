/*
 * Animator TypeEvaluator that blends two Matrix values linearly, entry by entry, over all nine
 * values.
 */
package com.zaldator.m18mobile;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    /**
     * Both buffers are reused on every evaluate call, so no arrays are allocated per frame.
     */
    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    /**
     * The same Matrix object is returned from every call, so a caller that keeps a result must
     * copy it before the next evaluation.
     */
    public final Matrix matrix = new Matrix();

    @NonNull
    @Override
    public Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
        startValue.getValues(startValues);
        endValue.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            float diff = endValues[i] - startValues[i];
            // The result overwrites endValues in place. For example, start 1, end 3 and fraction
            // 0.25 give 1 + 0.25·2 = 1.5.
            endValues[i] = startValues[i] + (fraction * diff);
        }
        matrix.setValues(endValues);
        return matrix;
    }
}
