/*
 * Attaches WmsGroupFragment's layout views to its public fields, so initView can use them. The
 * constructor takes the fragment and the root view and looks up each of the seventeen views by id
 * with Utils.findRequiredViewAsType. That call throws if a view is missing or has another type, so
 * a layout lacking any id fails at bind time rather than later. unbind is empty, so the fields
 * keep their view references after unbinding.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18base.custom.field.charTextField.CharTextFieldHorizontal;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.view.SearchView;
import butterknife.internal.Utils;

public class WmsGroupFragment_ViewBinding implements Unbinder {

  @UiThread
  public WmsGroupFragment_ViewBinding(WmsGroupFragment target, View source) {
    // The field name given with each lookup appears in the error message when that view cannot be
    // found or cast.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scans, "field 'ivScan'", ImageView.class);
    target.ctvLocation = Utils.findRequiredViewAsType(source, R.id.ctv_location, "field 'ctvLocation'", CharTextFieldHorizontal.class);
    target.ctvFormatDesc = Utils.findRequiredViewAsType(source, R.id.ctv_format_desc, "field 'ctvFormatDesc'", CharTextFieldHorizontal.class);
    target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", AppCompatTextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatTextView.class);
    target.rvWmsData = Utils.findRequiredViewAsType(source, R.id.rv_wms_data, "field 'rvWmsData'", RecyclerView.class);
    target.groupOperate = Utils.findRequiredViewAsType(source, R.id.group_operate, "field 'groupOperate'", ConstraintLayout.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", AppCompatTextView.class);
    target.tvUnselectAll = Utils.findRequiredViewAsType(source, R.id.tv_unselect_all, "field 'tvUnselectAll'", AppCompatTextView.class);
    target.groupSelect = Utils.findRequiredViewAsType(source, R.id.group_select, "field 'groupSelect'", ConstraintLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", AppCompatTextView.class);
    target.tvCancelDelete = Utils.findRequiredViewAsType(source, R.id.tv_cancel_delete, "field 'tvCancelDelete'", AppCompatTextView.class);
    target.operateDelete = Utils.findRequiredViewAsType(source, R.id.operate_delete, "field 'operateDelete'", ConstraintLayout.class);
    target.svBarCode = Utils.findRequiredViewAsType(source, R.id.sv_bar_code, "field 'svBarCode'", SearchView.class);
  }

  /**
   * Nothing is released or nulled here; the fragment's listeners and view fields stay as they
   * were.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
