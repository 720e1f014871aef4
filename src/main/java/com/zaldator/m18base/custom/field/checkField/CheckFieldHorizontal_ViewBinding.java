/*
 * Assigns tvLabel, checkBox and ivRequire of a CheckFieldHorizontal from its inflated view tree by
 * layout id. ButterKnife finds this class by name when bind is called for that field.
 */
package com.zaldator.m18base.custom.field.checkField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class CheckFieldHorizontal_ViewBinding implements Unbinder {
    @UiThread
    public CheckFieldHorizontal_ViewBinding(CheckFieldHorizontal checkField, View source) {
        // An id absent from the tree leaves its field null; initView would then fail when it uses
        // tvLabel or checkBox.
        checkField.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
        checkField.checkBox = Utils.findOptionalViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
        checkField.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
