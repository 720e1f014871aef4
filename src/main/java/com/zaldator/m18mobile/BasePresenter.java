package com.zaldator.m18mobile;

import android.os.Bundle;

/**
 * A screen's presenter. BaseMobileFragment calls init with the fragment's arguments (an empty
 * Bundle when it has none) before the views are set up.
 */
public interface BasePresenter {
    void init(Bundle bundle);
}
