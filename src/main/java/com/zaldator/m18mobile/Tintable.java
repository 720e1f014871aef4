/*
 * Lets an object take a tint as a color state list, a single color int, or a PorterDuff blending
 * mode; its use is limited to the library group.
 */
package com.zaldator.m18mobile;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface Tintable {
  void setTintList(ColorStateList tint);

  void setTint(@ColorInt int tintColor);

  void setTintMode(PorterDuff.Mode tintMode);
}
