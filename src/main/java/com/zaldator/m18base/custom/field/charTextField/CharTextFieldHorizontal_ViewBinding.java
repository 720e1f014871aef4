/*
 * Assigns tvLabel, ivRequire and tvContent of a CharTextFieldHorizontal from its inflated view
 * tree by layout id, when ButterKnife binds that field.
 */
package com.zaldator.m18base.custom.field.charTextField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class CharTextFieldHorizontal_ViewBinding implements Unbinder {
    @UiThread
    public CharTextFieldHorizontal_ViewBinding(CharTextFieldHorizontal field, View source) {
        // A view absent from the tree leaves its field null, and calls on that field would then
        // fail.
        field.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        field.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
        field.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
