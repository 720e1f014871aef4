package com.zaldator.m18mobile;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

/**
 * The animation a fragment plays when it enters or leaves; null keeps the fragment manager's
 * default.
 */
public class FragmentAnimationHelper {
    public Animation onCreateAnimation(Fragment fragment, int transit, boolean enter, int nextAnim) {
        return null;
    }
}
