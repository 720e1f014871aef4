package com.zaldator.m18mobile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment moves inside one activity's containers. A fragment is added under its class name as
 * tag; going back to a fragment already added removes the one on top and shows it again.
 */
public class FragmentDelegate {

    public void addFragment(int containerId, FragmentManager fm, Fragment prev, Fragment next) {
        if (next == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        if (next.isAdded()) {
            if (prev != null && prev != next) ft.remove(prev);
            ft.show(next);
        } else {
            if (prev != null) ft.hide(prev);
            ft.add(containerId, next, next.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    public void replaceFragment(int containerId, FragmentManager fm, Fragment prev, Fragment next) {
        fm.beginTransaction().replace(containerId, next, next.getClass().getName()).commitAllowingStateLoss();
    }

    public void showFragment(FragmentManager fm, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other != fragment && other.getId() == fragment.getId()) ft.hide(other);
        }
        ft.show(fragment).commitAllowingStateLoss();
    }

    public void hideFragment(FragmentManager fm, Fragment fragment) {
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void detachFragment(FragmentManager fm, Fragment fragment) {
        fm.beginTransaction().detach(fragment).commitAllowingStateLoss();
    }

    /** Removes the fragment with this tag and shows the one under it. */
    public void popBackStack(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) close(fm, fragment);
    }

    /** Removes the fragment and shows the last one left in its container. */
    public void close(FragmentManager fm, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction().remove(fragment);
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment other = fragments.get(i);
            if (other != fragment && other.getId() == fragment.getId()) {
                ft.show(other);
                break;
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Nothing is held per fragment, so a leaving fragment has nothing to give back. */
    public void release() {
    }
}
