package com.zaldator.m18mobile;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;

/**
 * For a list shown in the bottom view: the screen fades in or out while its selector panel slides
 * up from (or down to) the bottom edge.
 */
public class BottomAnimationHelper extends FragmentAnimationHelper {
    public static final long DURATION = 300L;

    @Override
    public Animation onCreateAnimation(Fragment fragment, int transit, boolean enter, int nextAnim) {
        if (fragment instanceof SearchListView && ((SearchListView<?>) fragment).getSelectorView() != null) {
            Animation slide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, enter ? 1f : 0f, Animation.RELATIVE_TO_SELF, enter ? 0f : 1f);
            slide.setDuration(DURATION);
            ((SearchListView<?>) fragment).getSelectorView().startAnimation(slide);
        }
        Animation fade = new AlphaAnimation(enter ? 0f : 1f, enter ? 1f : 0f);
        fade.setDuration(DURATION);
        return fade;
    }
}
