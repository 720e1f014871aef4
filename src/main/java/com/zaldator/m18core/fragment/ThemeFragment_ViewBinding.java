/*
 * Fills the six view fields of a ThemeFragment from its inflated layout, looking each up by id and
 * casting it to the field's type. unbind releases nothing. initViews reads these fields, so they
 * have to be bound first.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class ThemeFragment_ViewBinding implements Unbinder {
    @UiThread
    public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
        // A missing id or a view of another class throws here, with the field named in the
        // message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rgTheme = Utils.findRequiredViewAsType(source, R.id.rg_theme, "field 'rgTheme'", RadioGroup.class);
        target.rbSimple = Utils.findRequiredViewAsType(source, R.id.rb_simple, "field 'rbSimple'", RadioButton.class);
        target.rbFashion = Utils.findRequiredViewAsType(source, R.id.rb_fashion, "field 'rbFashion'", RadioButton.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
