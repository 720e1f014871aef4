/*
 * Fills ColorPaletteView.rvColor with the required RecyclerView found under the given source view.
 * unbind does nothing, so the reference is never cleared.
 */
package com.zaldator.m18base.custom.richEditor.widget;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class ColorPaletteView_ViewBinding implements Unbinder {

    @UiThread
    public ColorPaletteView_ViewBinding(ColorPaletteView target, View source) {
        // This fails at once if rv_color is missing or is not a RecyclerView.
        target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
