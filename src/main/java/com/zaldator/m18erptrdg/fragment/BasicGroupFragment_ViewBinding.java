/*
 * Looks up views by id in an inflated layout and assigns each one to a field of the given
 * fragment. There is one optional lookup per field, so a layout without that id leaves the field
 * null, and the fragment must check for null before using it. A view whose type does not match
 * makes construction throw, with the quoted field name in the message. The constructor does all
 * the work, and unbind has nothing to release.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18base.custom.field.charTextField.CharTextFieldHorizontal;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.view.SearchView;
import butterknife.internal.Utils;

public class BasicGroupFragment_ViewBinding implements Unbinder {


    /**
     * Must run on the UI thread. Assigns all twenty fields of target from source in one pass, in
     * declaration order, and stores neither object, so this binding holds no reference afterwards.
     */
    @UiThread
    public BasicGroupFragment_ViewBinding(BasicGroupFragment target, View source) {
        target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivScan = Utils.findOptionalViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // ivExpand, ivCollapse, ivUpload and ivDelete are looked up as AppCompatTextView. The
        // layout must therefore hold text views at these ids, or the lookup throws.
        target.ivExpand = Utils.findOptionalViewAsType(source, R.id.iv_expand, "field 'ivExpand'", AppCompatTextView.class);
        target.ivCollapse = Utils.findOptionalViewAsType(source, R.id.iv_collapse, "field 'ivCollapse'", AppCompatTextView.class);
        target.ivAdd = Utils.findOptionalViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        target.ctvLocation = Utils.findOptionalViewAsType(source, R.id.ctv_location, "field 'ctvLocation'", CharTextFieldHorizontal.class);
        target.ctvFormatDesc = Utils.findOptionalViewAsType(source, R.id.ctv_format_desc, "field 'ctvFormatDesc'", CharTextFieldHorizontal.class);
        target.ivUpload = Utils.findOptionalViewAsType(source, R.id.iv_upload, "field 'ivUpload'", AppCompatTextView.class);
        target.ivDelete = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatTextView.class);
        target.rvWmsData = Utils.findOptionalViewAsType(source, R.id.rv_wms_data, "field 'rvWmsData'", RecyclerView.class);
        target.groupOperate = Utils.findOptionalViewAsType(source, R.id.group_operate, "field 'groupOperate'", ConstraintLayout.class);
        target.tvSelectAll = Utils.findOptionalViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", AppCompatTextView.class);
        target.tvUnselectAll = Utils.findOptionalViewAsType(source, R.id.tv_unselect_all, "field 'tvUnselectAll'", AppCompatTextView.class);
        target.groupSelect = Utils.findOptionalViewAsType(source, R.id.group_select, "field 'groupSelect'", ConstraintLayout.class);
        target.tvDelete = Utils.findOptionalViewAsType(source, R.id.tv_delete, "field 'tvDelete'", AppCompatTextView.class);
        target.tvCancelDelete = Utils.findOptionalViewAsType(source, R.id.tv_cancel_delete, "field 'tvCancelDelete'", AppCompatTextView.class);
        target.operateDelete = Utils.findOptionalViewAsType(source, R.id.operate_delete, "field 'operateDelete'", ConstraintLayout.class);
        target.svBarCode = Utils.findOptionalViewAsType(source, R.id.sv_bar_code, "field 'svBarCode'", SearchView.class);
        target.rvField = Utils.findOptionalViewAsType(source, R.id.rv_field, "field 'rvField'", RecyclerView.class);
    }

    /**
     * Does nothing. The constructor keeps no state, so the target's fields still hold their views
     * after this call.
     */
    @Override
    public void unbind() {
    }
}
