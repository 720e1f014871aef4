/*
 * Wraps one image as a one-page provider whose only page id is the Integer found for captureKey at
 * construction; requests for any other id fail.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/** Provides a single image and its capture id in the form of a page instance. */
public final class SingleImageBundle implements PageProvider {
  public final int captureId;
  public final q6 imageProxy;

  /**
   * Throws IllegalArgumentException when R() gives null or the value found for captureKey is null;
   * a non-Integer value there fails the cast with ClassCastException.
   */
  public SingleImageBundle(@NonNull q6 imageProxy, @NonNull String captureKey) {
    p6 imageInfo = imageProxy.R();
    if (imageInfo == null) {
      throw new IllegalArgumentException("ImageProxy has no associated ImageInfo");
    }
    Integer viewId = (Integer) imageInfo.a().c(captureKey);
    if (viewId == null) {
      throw new IllegalArgumentException("ImageProxy has no associated tag");
    }
    captureId = viewId.intValue();
    this.imageProxy = imageProxy;
  }

  @NonNull
  @Override
  public ExecutableFuture<q6> getPage(int pageKey) {
    // A mismatching id yields an already-failed future rather than a thrown exception.
    if (pageKey != captureId) {
      return FutureUtils.immediateFailure(
          new IllegalArgumentException("Capture id does not exist in the bundle"));
    }
    return FutureUtils.immediateFuture(imageProxy);
  }

  @NonNull
  @Override
  public List<Integer> getPageIds() {
    return Collections.singletonList(captureId);
  }

  /**
   * Closes the wrapped image; getPage still hands out the same object afterwards.
   */
  public void closeImage() {
    imageProxy.close();
  }
}
