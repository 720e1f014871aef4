package com.zaldator.m18base.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.field.htmlField.HtmlField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18mobile.ViewFinder;

public class AttachFragment_ViewBinding implements Unbinder {

    /**
     * Each lookup is required and typed: a missing id or wrong view class fails here. The quoted
     * field name is used in that error.
     */
    @UiThread
    public AttachFragment_ViewBinding(AttachFragment fragment, View view) {
        fragment.ivBack = ViewFinder.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        fragment.ivSave = ViewFinder.findRequiredViewAsType(view, R.id.iv_save, "field 'ivSave'", ImageView.class);

        fragment.ivAttach = ViewFinder.findRequiredViewAsType(view, R.id.iv_attach, "field 'ivAttach'", ImageView.class);

        fragment.lkhName = ViewFinder.findRequiredViewAsType(view, R.id.lkh_name, "field 'lkhName'", LookupFieldHorizontal.class);
        fragment.lkhTitle = ViewFinder.findRequiredViewAsType(view, R.id.lkh_title, "field 'lkhTitle'", LookupFieldHorizontal.class);
        fragment.lkhAuthor = ViewFinder.findRequiredViewAsType(view, R.id.lkh_author, "field 'lkhAuthor'", LookupFieldHorizontal.class);
        fragment.lkhSize = ViewFinder.findRequiredViewAsType(view, R.id.lkh_size, "field 'lkhSize'", LookupFieldHorizontal.class);
        fragment.lkhUploadTime = ViewFinder.findRequiredViewAsType(view, R.id.lkh_upload_time, "field 'lkhUploadTime'", LookupFieldHorizontal.class);
        fragment.lkhTags = ViewFinder.findRequiredViewAsType(view, R.id.lkh_tags, "field 'lkhTags'", LookupFieldHorizontal.class);
        fragment.lkhPassword = ViewFinder.findRequiredViewAsType(view, R.id.lkh_password, "field 'lkhPassword'", LookupFieldHorizontal.class);
        fragment.lkhPasswordConfirm = ViewFinder.findRequiredViewAsType(view, R.id.lkh_password_confirm, "field 'lkhPasswordConfirm'", LookupFieldHorizontal.class);
        fragment.hfRemarks = ViewFinder.findRequiredViewAsType(view, R.id.hf_remarks, "field 'hfRemarks'", HtmlField.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
