/*
 * Fills the four @BindView fields of ComboField by looking up each id in the inflated view and
 * casting it to the declared type.
 */
package com.zaldator.m18base.custom.field.comboField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.view.M18AppCompatSpinner;
import butterknife.internal.Utils;

public class ComboField_ViewBinding implements Unbinder {

    @UiThread
    public ComboField_ViewBinding(ComboField target, View source) {
        // Each lookup is required. A missing or mistyped view makes ButterKnife fail with the
        // quoted field name in its message.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", M18AppCompatSpinner.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    }

    /**
     * Empty body, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
