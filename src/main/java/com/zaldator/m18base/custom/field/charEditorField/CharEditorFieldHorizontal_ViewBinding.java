/*
 * Fills the five view fields of a CharEditorFieldHorizontal from its inflated view tree, matching
 * each view by layout id and expected widget type. ButterKnife looks up a class with this name
 * when bind is called on that field type.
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

public class CharEditorFieldHorizontal_ViewBinding implements Unbinder {
    @UiThread
    public CharEditorFieldHorizontal_ViewBinding(CharEditorFieldHorizontal field, View source) {
        // Each lookup is optional: an id absent from the tree leaves its field null instead of
        // throwing, so a layout may omit any of these views.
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
