/*
 * Binds TimeFieldHorizontal's four view fields by looking up each id in the inflated source view
 * and casting it to the expected widget type. A missing view or a wrong type makes the lookup fail
 * with an error naming the field. unbind does nothing, so the references stay set.
 */
package com.zaldator.m18base.custom.field.timeField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class TimeFieldHorizontal_ViewBinding implements Unbinder {
    @UiThread
    public TimeFieldHorizontal_ViewBinding(TimeFieldHorizontal target, View source) {
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
