/*
 * Finds each view that BasicFragment needs inside a root view, casts it to the expected widget
 * type and assigns it to the matching public field of the fragment. The constructor does all of
 * this in one pass, so every bound field can be used as soon as it returns. unbind releases
 * nothing, so the fields keep their views afterwards.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder contract, so it can be held and released like any other
 * binding. Its release step does no work.
 */
public class BasicFragment_ViewBinding implements Unbinder {

    /**
     * Every lookup is required. ButterKnife's findRequiredViewAsType throws an
     * IllegalStateException if the id is absent from source or if the view found is not of the
     * given class. The quoted description names the field in that exception's message. The layout
     * inside source must therefore contain every id below with a compatible type, or construction
     * fails before the fragment can touch any field. The annotation limits the call to the UI
     * thread.
     */
    @UiThread
    public BasicFragment_ViewBinding(BasicFragment target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", AppCompatImageView.class);
        // ivUpload and ivDelete are prefixed like the image fields but are bound as
        // AppCompatTextView. The widgets behind these two ids must be that class or a subclass, or
        // the lookup throws.
        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", AppCompatTextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatTextView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", AppCompatImageView.class);
        target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);
        target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
        target.lkBusinessEntity = Utils.findRequiredViewAsType(source, R.id.lf_business_entity, "field 'lkBusinessEntity'", LookupFieldHorizontal.class);
        target.lfLocation = Utils.findRequiredViewAsType(source, R.id.lf_location, "field 'lfLocation'", LookupField.class);
        target.lfTarget = Utils.findRequiredViewAsType(source, R.id.lf_target, "field 'lfTarget'", LookupField.class);
        target.btnMethodScan = Utils.findRequiredViewAsType(source, R.id.btn_method_scan, "field 'btnMethodScan'", RadioButton.class);
        target.btnMethodManual = Utils.findRequiredViewAsType(source, R.id.btn_method_manual, "field 'btnMethodManual'", RadioButton.class);
        target.radioInputMethod = Utils.findRequiredViewAsType(source, R.id.radio_input_method, "field 'radioInputMethod'", RadioGroup.class);
        target.btnOffline = Utils.findRequiredViewAsType(source, R.id.btn_offline, "field 'btnOffline'", RadioButton.class);
        target.btnOnline = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btnOnline'", RadioButton.class);
        // Each radio group is looked up by its own id, separately from the buttons it holds. Each
        // button and each group must therefore be present in source in its own right.
        target.radioLineType = Utils.findRequiredViewAsType(source, R.id.radio_line_type, "field 'radioLineType'", RadioGroup.class);
        target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", AppCompatTextView.class);
        target.tvUnselectAll = Utils.findRequiredViewAsType(source, R.id.tv_unselect_all, "field 'tvUnselectAll'", AppCompatTextView.class);
        target.groupSelect = Utils.findRequiredViewAsType(source, R.id.group_select, "field 'groupSelect'", ConstraintLayout.class);
        target.rvWmsGroup = Utils.findRequiredViewAsType(source, R.id.rv_wms_group, "field 'rvWmsGroup'", RecyclerView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", AppCompatTextView.class);
        target.tvCancelUpload = Utils.findRequiredViewAsType(source, R.id.tv_cancel_upload, "field 'tvCancelUpload'", AppCompatTextView.class);
        target.operateUpload = Utils.findRequiredViewAsType(source, R.id.operate_upload, "field 'operateUpload'", ConstraintLayout.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", AppCompatTextView.class);
        target.tvDeleteUploaded = Utils.findRequiredViewAsType(source, R.id.tv_delete_uploaded, "field 'tvDeleteUploaded'", AppCompatTextView.class);
        target.tvCancelDelete = Utils.findRequiredViewAsType(source, R.id.tv_cancel_delete, "field 'tvCancelDelete'", AppCompatTextView.class);
        target.operateDelete = Utils.findRequiredViewAsType(source, R.id.operate_delete, "field 'operateDelete'", ConstraintLayout.class);
        // device, phone and pda follow the same required rule. No lookup depends on another, so
        // the order of these assignments does not affect the result.
        target.device = Utils.findRequiredViewAsType(source, R.id.device, "field 'device'", RadioGroup.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", RadioButton.class);
        target.pda = Utils.findRequiredViewAsType(source, R.id.pda, "field 'pda'", RadioButton.class);
    }

    /**
     * Leaves every bound field pointing at its view. If the views must be dropped after the layout
     * goes away, the caller has to clear the fields itself.
     */
    @Override
    public void unbind() {
        // Nothing is released here.
    }
}
