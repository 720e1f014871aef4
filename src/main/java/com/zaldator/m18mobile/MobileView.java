/*
 * A BaseView that also applies each enabled-state change to its parent view.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class MobileView extends BaseView {

    public MobileView(Context context, ModuleConfig2 moduleConfig2, ViewCallback viewCallback) {
        super(context, moduleConfig2, viewCallback);
    }

    // The parent is cast to ViewController, so a parent of any other type throws
    // ClassCastException; this view's own state is set before the parent's.
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Propagate the change to the parent as well
        ((ViewController) getParentView()).setEnabled(enabled);
    }
}
