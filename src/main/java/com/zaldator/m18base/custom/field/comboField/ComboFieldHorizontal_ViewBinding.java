/*
 * Fills the four @BindView fields of ComboFieldHorizontal by looking up each id in the inflated
 * view and casting it to the declared type.
 */
package com.zaldator.m18base.custom.field.comboField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.M18AppCompatSpinner;
import butterknife.internal.Utils;

public class ComboFieldHorizontal_ViewBinding implements Unbinder {

    @UiThread
    public ComboFieldHorizontal_ViewBinding(ComboFieldHorizontal target, View source) {
        // Each lookup is required. If the view is missing or has another type, ButterKnife fails
        // with an error that names the quoted field.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", M18AppCompatSpinner.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", AppCompatTextView.class);
        target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    }

    /**
     * Does nothing, so the bound fields keep referring to their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
