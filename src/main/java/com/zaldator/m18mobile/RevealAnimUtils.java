/*
 * Builds circular reveal animations for a CircularRevealWidget. A property animator moves the
 * widget's RevealInfo to the target circle; on Lollipop and later, a framework circular reveal on
 * the same view is paired with it in one AnimatorSet. The listener builds the widget's reveal
 * cache when an animation starts and destroys it when it ends, so callers attach it to the
 * returned animator.
 */
package com.zaldator.m18mobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimUtils {

  /**
   * Helper to create a reveal {@link Animator}.
   */
  @NonNull
  public static Animator createRevealAnimator(@NonNull final CircularRevealWidget target, float x, float y,
      float targetRadius) {

    // This animator moves the widget's RevealInfo to the circle centred at (x, y) with
    // targetRadius. Below Lollipop it is the whole animation.
    Animator revealAnimator =
        ObjectAnimator.ofObject(target, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
            new CircularRevealWidget.RevealInfo(x, y, targetRadius));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CircularRevealWidget.RevealInfo revealInfo = target.getRevealInfo();
      if (revealInfo == null) {
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
      }

      // The framework reveal starts from the widget's current radius, so both animators begin from
      // the same circle.
      float radius = revealInfo.radius;

      // The cast requires the target to be a View.
      Animator revealCircularAnimator = ViewAnimationUtils.createCircularReveal((View) target, (int) x, (int) y,
          radius, targetRadius);

      AnimatorSet set = new AnimatorSet();
      // Both animators run together under one set, so timing set on the returned animator covers
      // both.
      set.playTogether(revealAnimator, revealCircularAnimator);
      revealAnimator = set;
    }

    return revealAnimator;
  }

  /**
   * Helper to create an {@link Animator.AnimatorListener} which notifies the provided target.
   */
  @NonNull
  public static Animator.AnimatorListener createRevealListener(@NonNull final CircularRevealWidget target) {
    return new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animator) {
        target.destroyCircularRevealCache();
      }

      @Override public void onAnimationStart(Animator animator) {
        target.buildCircularRevealCache();
      }
    };
  }
}
