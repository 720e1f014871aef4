package com.zaldator.m18mobile;

import android.view.View;

/**
 * A module screen with a presenter that opens its child screens in the same container and
 * animates its own content view.
 */
public abstract class BaseMvpFragment extends BaseMobileFragment {

    /** The screen's inflated content. */
    public View getContentView() {
        return rootView;
    }

    /** Opens a child screen in this screen's container; back returns here. */
    public void addFragment(BaseMobileFragment fragment) {
        addChildFragment(fragment);
    }
}
