/*
 * Binds a FontColorFragment to its inflated views. It stores the palette view in cpvColor and
 * sends debounced taps on the back view to onBackClick. A missing id or a wrong view class throws,
 * and unbind has an empty body, so nothing is cleared.
 */
package com.zaldator.m18base.custom.richEditor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.richEditor.widget.ColorPaletteView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FontColorFragment_ViewBinding implements Unbinder {
    @UiThread
    public FontColorFragment_ViewBinding(final FontColorFragment target, View source) {

        target.cpvColor = Utils.findRequiredViewAsType(source, R.id.cpv_color, "field 'cpvColor'", ColorPaletteView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });

    }

    @Override
    public void unbind() {
    }
}
