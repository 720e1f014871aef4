/*
 * Animates a TextView's scale between two scene states. Both start and end capture record the
 * view's scaleX under one key, and createAnimator builds a float animator from the start to the
 * end value that writes each frame into both scaleX and scaleY of the end view. No animator is
 * returned when either capture is missing, when either view is not a TextView, or when the two
 * values are equal.
 */
package com.zaldator.m18mobile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

/**
 * Transition to capture text scale.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextScaleTransition extends Transition {
    private static final String PROPNAME_SCALE = "android:textscale:scale";

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    public final void captureValues(@NonNull final TransitionValues transitionValues) {
        final View view = transitionValues.view;
        if (view instanceof TextView) {
            final TextView tv = (TextView) view;
            // Only scaleX is recorded, so a scaleY that differs from it is overwritten by the
            // first animation frame.
            final float textScale = tv.getScaleX();
            transitionValues.values.put(PROPNAME_SCALE, textScale);
        }
    }

    @Override
    public Animator createAnimator(
            @NonNull final ViewGroup sceneRoot,
            @Nullable final TransitionValues startValues,
            @Nullable final TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        if (!(startValues.view instanceof TextView)) {
            return null;
        }
        final View view = endValues.view;
        if (!(view instanceof TextView)) {
            return null;
        }
        final TextView textview = (TextView) view;

        final Map<String, Object> startVals = startValues.values;
        final Map<String, Object> endVals = endValues.values;
        // A missing entry falls back to 1, so a capture without the key animates from or to
        // unscaled size.
        final float startSize = startVals.get(PROPNAME_SCALE) != null ? (float)
                startVals.get(PROPNAME_SCALE) : 1f;
        final float endSize = endVals.get(PROPNAME_SCALE) != null ? (float)
                endVals.get(PROPNAME_SCALE) : 1f;
        // Exact float comparison: 1.0 to 1.0 yields no animator, while 1.0 to 1.2 animates.
        if (startSize == endSize) {
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                final float textSize = (float) animation.getAnimatedValue();
                // Writes to the end view, which need not be the same object as the start view.
                textview.setScaleX(textSize);
                textview.setScaleY(textSize);
            }
        });

        return animator;
    }
}
