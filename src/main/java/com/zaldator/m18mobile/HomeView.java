package com.zaldator.m18mobile;

import android.content.Context;

/**
 * What the home screen offers its presenter.
 */
public interface HomeView extends BaseView {
    Context getContext();

    /** Opens the workflow module on the given workflow. */
    void openWorkflow(long wfId);

    /** The shown modules changed in place (a badge, say). */
    void notifyDataChanged();
}
