package com.zaldator.m18mobile;

import androidx.annotation.NonNull;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * An interface that allows a {@link ShapeAppearanceModel} to be set.
 */
public interface ShapeAppearanceOwner {
    /**
     * Implementers apply the given model, which must never be null.
     */
    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
