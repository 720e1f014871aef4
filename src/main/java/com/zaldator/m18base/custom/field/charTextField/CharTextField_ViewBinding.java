/*
 * Assigns clRoot, tvLabel, ivRequire and tvContent of a CharTextField from its inflated view tree
 * by layout id. ButterKnife finds this class by name when bind is called for that field.
 */
package com.zaldator.m18base.custom.field.charTextField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class CharTextField_ViewBinding implements Unbinder {
    @UiThread
    public CharTextField_ViewBinding(CharTextField field, View source) {
        // Each lookup is optional, so a layout that leaves out an id leaves that field null.
        field.clRoot = Utils.findOptionalViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        field.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        field.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
        field.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
