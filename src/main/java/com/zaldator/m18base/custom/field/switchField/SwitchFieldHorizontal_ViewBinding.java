/*
 * Fills SwitchFieldHorizontal's label, switch and required-icon fields by finding each id in the
 * given source view. SwitchFieldHorizontal.initView reaches it through ButterKnife.bind.
 */
package com.zaldator.m18base.custom.field.switchField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class SwitchFieldHorizontal_ViewBinding implements Unbinder {

    @UiThread
    public SwitchFieldHorizontal_ViewBinding(SwitchFieldHorizontal target, View source) {
        target.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
        target.switchButton = Utils.findOptionalViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
        target.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
