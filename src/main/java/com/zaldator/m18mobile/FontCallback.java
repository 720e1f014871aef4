package com.zaldator.m18mobile;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

/** Skeletal implementation of callback class for fetching font. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FontCallback {

  /** Called when the font has been retrieved. */
  public abstract void onFontRetrieved(Typeface typeface, boolean isFallbackFont);

  /** Called when error occurs while fetching the font. */
  public abstract void onFontRetrievalFailed(int reason);
}
