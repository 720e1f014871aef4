/*
 * Lets a view accept a tint list and a tint mode for its compound drawables. Null is allowed for
 * either one.
 */
package com.zaldator.m18mobile;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface CompoundDrawableTintable {

  void setSupportCompoundDrawablesTintList(@Nullable ColorStateList tintList);

  void setSupportCompoundDrawablesTintMode(@Nullable PorterDuff.Mode tintMode);
}
