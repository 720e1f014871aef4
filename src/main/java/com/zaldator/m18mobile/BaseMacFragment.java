/*
 * Base fragment for screens hosted by a MacActivity. On attach it checks the host type, keeps a
 * reference to it, and gets a fragment delegate and an animation helper from factory methods that
 * subclasses can override. Every navigation call (add, replace, hide, detach, pop, close) is
 * forwarded to that delegate, so onAttach must have run before any of them. onCreateView inflates
 * the subclass layout, binds views with ButterKnife and passes the root to setupView.
 */
package com.zaldator.m18mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zaldator.macsdk.base.MacActivity;

public abstract class BaseMacFragment extends Fragment implements MacFragmentContract {
    /**
     * Used by onCreateAnimation; while it is null (before attach), no custom animation is
     * supplied.
     */
    public FragmentAnimationHelper animationHelper;
    /**
     * Set only in onAttach, and only when the host is a MacActivity.
     */
    public MacActivity activity;
    /**
     * By default the activity's shared delegate; onDestroy releases it only when it is a different
     * instance.
     */
    public FragmentDelegate delegate;
    public View rootView;

    public void addFragment(int contain, FragmentManager fm, BaseMacFragment prev, BaseMacFragment next) {
        delegate.addFragment(contain, fm, prev, next);
    }

    public void addFragmentByTag(int contain, FragmentManager fm, BaseMacFragment prev, String nextFragmentTag) {
        // The tag is looked up in the activity's support fragment manager rather than in fm. The
        // cast requires the tagged fragment to be a BaseMacFragment, and a tag that is not found
        // passes null as the next fragment.
        delegate.addFragment(contain, fm, prev, ((BaseMacFragment) activity.getSupportFragmentManager().findFragmentByTag(nextFragmentTag)));
    }

    public void hideFragment(FragmentManager fm, BaseMacFragment oldFragment) {
        delegate.hideFragment(fm, oldFragment);
    }

    @Override
    public void onDestroy() {
        // A delegate owned by this fragment is released after the superclass has handled this
        // call; the activity's shared delegate is left to the activity.
        super.onDestroy();
        // This is a reference comparison, so a subclass that returns its own delegate from
        // createFragmentDelegate has that delegate released here.
        if (delegate != activity.getMacFragmentDelegate()) {
            delegate.release();
        }
    }

    public FragmentAnimationHelper createAnimationHelper() {
        return new FragmentAnimationHelper();
    }

    /**
     * Subclasses can override this to supply a delegate of their own; onDestroy then takes care of
     * releasing it.
     */
    public FragmentDelegate createFragmentDelegate() {
        return activity.getMacFragmentDelegate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        createAnimationHelper();

        // Any other host type fails fast here, so the fields that the navigation methods rely on
        // are never left unset after a successful attach.
        if (activity instanceof MacActivity) {
            this.activity = (MacActivity) activity;

            delegate = createFragmentDelegate();
            animationHelper = createAnimationHelper();
        } else {
            throw new RuntimeException(activity.getClass().getName() + " must extends MacActivity.");
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisible) {
        super.onHiddenChanged(isVisible);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (animationHelper != null) {
            return animationHelper.onCreateAnimation(this, transit, enter, nextAnim);
        }
        return null;
    }

    public boolean handleBack() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, this.rootView);
        setupView(rootView);

        if (rootView != null) {
            // A clickable root consumes touches, so taps do not fall through to a fragment shown
            // beneath it in the same container.
            rootView.setClickable(true);
        }
        return rootView;
    }

    public void replaceFragment(int contain, FragmentManager fm, BaseMacFragment prev, BaseMacFragment next) {
        delegate.replaceFragment(contain, fm, prev, next);
    }

    public void detachFragment(FragmentManager fm, BaseMacFragment oldFragment) {
        delegate.detachFragment(fm, oldFragment);
    }

    public void popBackStack(FragmentManager fm, String nextFragmentTag) {
        delegate.popBackStack(fm, nextFragmentTag);
    }

    /** Closes the fragment and shows the one under it in its container. */
    public void hideAndShowFragment(FragmentManager fm, BaseMacFragment fragment) {
        delegate.close(fm, fragment);
    }

    /**
     * Unlike the overload above, this one adds next over prev through the activity's support
     * fragment manager instead of closing a fragment.
     */
    public void hideAndShowFragment(int contain, BaseMacFragment prev, BaseMacFragment next) {
        delegate.addFragment(contain, activity.getSupportFragmentManager(), prev, next);
    }
}
