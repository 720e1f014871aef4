package com.zaldator.m18mobile;

import android.view.View;

/**
 * A state page of the state layout (no network, empty, error): its view and the look of its icon,
 * title and content (NoNetworkStateView).
 */
public interface StateView {

    View getView();

    void setIconResId(int iconResId);

    void setTitleText(String title);

    void setTitleColor(int titleColor);

    void setTitleTextSize(int titleSize);

    void setContentColor(int contentColor);

    void setContentTextSize(int contentSize);
}
