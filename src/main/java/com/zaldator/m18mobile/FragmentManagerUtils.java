package com.zaldator.m18mobile;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment moves in the activity on top, for callers that hold no fragment manager.
 */
public class FragmentManagerUtils {

    /** Adds the fragment to the container of the top activity, hiding the one shown there. */
    public static void addFragment(@IdRes int containerId, Fragment fragment) {
        FragmentActivity activity = (FragmentActivity) ActivityCleaner.getTopActivity();
        if (activity == null) return;
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(containerId);
        new FragmentDelegate().addFragment(containerId, activity.getSupportFragmentManager(), shown, fragment);
    }
}
