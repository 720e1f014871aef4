/*
 * Binds TimeField's label, required marker, content and arrow fields by looking up each id in the
 * inflated source view and casting it to the expected type. A missing view or a wrong type fails
 * with an error naming the field. unbind is empty, so the fields keep their references.
 */
package com.zaldator.m18base.custom.field.timeField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class TimeField_ViewBinding implements Unbinder {
    @UiThread
    public TimeField_ViewBinding(TimeField target, View source) {
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
