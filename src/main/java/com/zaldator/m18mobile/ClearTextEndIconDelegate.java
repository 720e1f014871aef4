/*
 * Clears the text field's end icon by removing its click listener, drawable and content
 * description; the constructor only passes the TextInputLayout to BaseEndIconDelegate.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public class ClearTextEndIconDelegate extends BaseEndIconDelegate {

  public ClearTextEndIconDelegate(@NonNull TextInputLayout textInputLayout) {
    super(textInputLayout);
  }

  @Override
  public void clearEndIcon() {
    textInputLayout.setEndIconOnClickListener(null);
    textInputLayout.setEndIconDrawable(null);
    textInputLayout.setEndIconContentDescription(null);
  }
}
