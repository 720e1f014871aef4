/*
 * Fills AttachFragment's twelve public view fields from an inflated layout, in the Butter Knife
 * style. The constructor finds each id in the given root view and casts it to the field's type. A
 * missing id or a wrong type makes Utils.findRequiredViewAsType throw, with the quoted field name
 * in the message. unbind keeps no state and releases nothing.
 */
package com.zaldator.m18base.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.field.htmlField.HtmlField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import butterknife.internal.Utils;

public class AttachFragment_ViewBinding implements Unbinder {

    /**
     * Must run on the UI thread after the layout has been inflated, because every lookup searches
     * the given view tree.
     */
    @UiThread
    public AttachFragment_ViewBinding(AttachFragment fragment, View view) {
        fragment.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        fragment.ivSave = Utils.findRequiredViewAsType(view, R.id.iv_save, "field 'ivSave'", ImageView.class);

        fragment.ivAttach = Utils.findRequiredViewAsType(view, R.id.iv_attach, "field 'ivAttach'", ImageView.class);

        fragment.lkhName = Utils.findRequiredViewAsType(view, R.id.lkh_name, "field 'lkhName'", LookupFieldHorizontal.class);
        fragment.lkhTitle = Utils.findRequiredViewAsType(view, R.id.lkh_title, "field 'lkhTitle'", LookupFieldHorizontal.class);
        fragment.lkhAuthor = Utils.findRequiredViewAsType(view, R.id.lkh_author, "field 'lkhAuthor'", LookupFieldHorizontal.class);
        fragment.lkhSize = Utils.findRequiredViewAsType(view, R.id.lkh_size, "field 'lkhSize'", LookupFieldHorizontal.class);
        fragment.lkhUploadTime = Utils.findRequiredViewAsType(view, R.id.lkh_upload_time, "field 'lkhUploadTime'", LookupFieldHorizontal.class);
        fragment.lkhTags = Utils.findRequiredViewAsType(view, R.id.lkh_tags, "field 'lkhTags'", LookupFieldHorizontal.class);
        fragment.lkhPassword = Utils.findRequiredViewAsType(view, R.id.lkh_password, "field 'lkhPassword'", LookupFieldHorizontal.class);
        fragment.lkhPasswordConfirm = Utils.findRequiredViewAsType(view, R.id.lkh_password_confirm, "field 'lkhPasswordConfirm'", LookupFieldHorizontal.class);
        fragment.hfRemarks = Utils.findRequiredViewAsType(view, R.id.hf_remarks, "field 'hfRemarks'", HtmlField.class);
    }

    /**
     * Leaves the fragment's fields set; there is nothing to release.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
