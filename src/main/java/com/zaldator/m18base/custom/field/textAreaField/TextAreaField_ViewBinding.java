/*
 * Fills TextAreaField's label, content, required-icon and edit-icon fields by finding each id in
 * the given source view. TextAreaField.initView reaches it through ButterKnife.bind before it sets
 * movement methods and the edit click listener.
 */
package com.zaldator.m18base.custom.field.textAreaField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class TextAreaField_ViewBinding implements Unbinder {

    @UiThread
    public TextAreaField_ViewBinding(TextAreaField target, View source) {
        target.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
        target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
        target.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
        target.ivEdit = Utils.findOptionalViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
