/*
 * Fills the five view fields of a CharEditorField from its inflated view tree, matching each view
 * by layout id and expected widget type. ButterKnife looks up a class with this name when bind is
 * called on that field type.
 */
package com.zaldator.m18base.custom.field.charEditorField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class CharEditorField_ViewBinding implements Unbinder {
    @UiThread
    public CharEditorField_ViewBinding(CharEditorField field, View source) {
        // Optional lookups leave a field null when its id is not in the tree; a view of another
        // type than the one named here fails the cast instead.
        field.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
        field.metContent = Utils.findOptionalViewAsType(source, R.id.met_content, "field 'metContent'", AppCompatEditText.class);
        field.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
        field.ivEdit = Utils.findOptionalViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        field.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
