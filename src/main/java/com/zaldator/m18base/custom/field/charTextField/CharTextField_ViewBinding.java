package com.zaldator.m18base.custom.field.charTextField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18mobile.ViewFinder;

/**
 * Assigns the root constraint layout, label, required marker and content text of a CharTextField
 * from source, each checked against its expected class.
 */
public class CharTextField_ViewBinding implements Unbinder {
    @UiThread
    public CharTextField_ViewBinding(CharTextField field, View source) {
        field.clRoot = ViewFinder.find(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        field.tvLabel = ViewFinder.find(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        field.ivRequire = ViewFinder.find(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
        field.tvContent = ViewFinder.find(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    /**
     * Empty; the field keeps its view references.
     */
    @Override
    @CallSuper
    public void unbind() {

    }
}
