package com.zaldator.m18mobile;

import android.view.View;

/**
 * A module's main screen: it reloads its data when it is shown again after a child screen on top
 * of it closes, and is told once its views have been laid out.
 */
public abstract class BaseHomeFragment extends BaseMobileFragment {

    /** Called when the screen is shown again after being hidden. */
    public void onRefreshData() {
    }

    /** Called after the first layout pass of the screen's views. */
    public void onLayoutReady() {
    }

    /**
     * The screen's content is ready (isEnabled) or not, with a state text: its actions are shown
     * or hidden accordingly.
     */
    public void onStateChanged(boolean isEnabled, String state) {
        if (isEnabled) {
            onEnableView();
        } else {
            onDisableView();
        }
    }

    /** Hides the screen's actions while its content is not ready. */
    public void onDisableView() {
    }

    /** Shows the screen's actions again. */
    public void onEnableView() {
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        view.post(this::onLayoutReady);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefreshData();
        }
    }
}
