package com.zaldator.m18mobile;

import android.content.Context;

/**
 * What the ERP home offers its presenter.
 */
public interface Ce01View extends BaseView {
    Context getContext();
}
