/*
 * Looks up the contact form's back and save icons, title and six editor fields by id and stores
 * them on the fragment. Each lookup is optional, so an absent id yields null, and initListeners
 * would then fail when it calls a method on that field.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.custom.field.charEditorField.CharEditorField;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class ContactFragment_ViewBinding implements Unbinder {


    /**
     * Sets all nine fields in one pass on the UI thread. The binding keeps nothing, so its unbind
     * is empty.
     */
    @UiThread
    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivSave = Utils.findOptionalViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
        target.cefCode = Utils.findOptionalViewAsType(source, R.id.cef_code, "field 'cefCode'", CharEditorField.class);
        target.cefMan = Utils.findOptionalViewAsType(source, R.id.cef_man, "field 'cefMan'", CharEditorField.class);
        target.cefPosition = Utils.findOptionalViewAsType(source, R.id.cef_position, "field 'cefPosition'", CharEditorField.class);
        target.cefTel = Utils.findOptionalViewAsType(source, R.id.cef_tel, "field 'cefTel'", CharEditorField.class);
        target.cefFax = Utils.findOptionalViewAsType(source, R.id.cef_fax, "field 'cefFax'", CharEditorField.class);
        target.cefEmail = Utils.findOptionalViewAsType(source, R.id.cef_email, "field 'cefEmail'", CharEditorField.class);
    }

    @Override
    public void unbind() {
    }
}
