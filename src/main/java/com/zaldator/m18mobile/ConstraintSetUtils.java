/*
 * Static shorthands for ConstraintSet.connect. Three of them pin one side of a view to the same
 * side of the parent with a margin, and one stacks a view under an anchor. Nothing moves until the
 * caller applies the set to a layout.
 */
package com.zaldator.m18mobile;

import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Shorthands for the constraints a view built in code needs.
 */
public final class ConstraintSetUtils {

    private ConstraintSetUtils() {
    }

    public static void connectTopToParent(ConstraintSet set, int viewId, int margin) {
        set.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin);
    }

    public static void connectLeftToParent(ConstraintSet set, int viewId, int margin) {
        set.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin);
    }

    public static void connectRightToParent(ConstraintSet set, int viewId, int margin) {
        set.connect(viewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, margin);
    }

    /** Puts the view's top under the anchor's bottom. */
    public static void connectTopToBottom(ConstraintSet set, int viewId, int anchorId) {
        // The gap here is always 0; any spacing has to come from elsewhere.
        set.connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM, 0);
    }
}
