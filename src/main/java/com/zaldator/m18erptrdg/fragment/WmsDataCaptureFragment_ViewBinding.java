/*
 * Finds each view of the WMS data capture screen inside an inflated layout and stores it in the
 * matching public field of a WmsDataCaptureFragment. All of this happens in the constructor, so it
 * must be given a root view whose hierarchy already holds every listed id. Each lookup uses
 * ButterKnife's Utils.findRequiredViewAsType, which throws an IllegalStateException naming the
 * field when an id is absent or its view has another type. unbind releases nothing, so the
 * fragment's fields still point at the views afterwards.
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
import com.zaldator.m18erptrdg.view.SearchView;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so it can be returned wherever an Unbinder is expected, though it keeps no
 * reference of its own to the target or the views.
 */
public class WmsDataCaptureFragment_ViewBinding implements Unbinder {

  /**
   * Assigns 28 fields in turn. The first failing lookup throws and leaves every later field null,
   * so this list and the layout have to be changed together.
   */
  @UiThread
  public WmsDataCaptureFragment_ViewBinding(WmsDataCaptureFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);//返回按钮
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);//标题
    // The upload and delete entries are bound as AppCompatTextView even though their field names
    // start with iv, so the fragment's fields must have a type that accepts a text view.
    target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", AppCompatTextView.class);//上传按钮
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatTextView.class);//删除按钮
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", AppCompatImageView.class);//扫描按钮
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", AppCompatImageView.class);//新增按钮
    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);//筛选下拉菜单
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class); //搜索栏
    target.lkBusinessEntity = Utils.findRequiredViewAsType(source, R.id.lf_business_entity, "field 'lkBusinessEntity'", LookupFieldHorizontal.class);//业务实体
    target.lfLocation = Utils.findRequiredViewAsType(source, R.id.lf_location, "field 'lfLocation'", LookupField.class);//位置查询
    target.btnMethodScan = Utils.findRequiredViewAsType(source, R.id.btn_method_scan, "field 'btnMethodScan'", RadioButton.class);//扫描输入方法
    target.btnMethodManual = Utils.findRequiredViewAsType(source, R.id.btn_method_manual, "field 'btnMethodManual'", RadioButton.class);//手动输入方法
    target.radioInputMethod = Utils.findRequiredViewAsType(source, R.id.radio_input_method, "field 'radioInputMethod'", RadioGroup.class);//输入方法
    target.btnOffline = Utils.findRequiredViewAsType(source, R.id.btn_offline, "field 'btnOffline'", RadioButton.class);//离线
    target.btnOnline = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btnOnline'", RadioButton.class); //在线
    target.radioLineType = Utils.findRequiredViewAsType(source, R.id.radio_line_type, "field 'radioLineType'", RadioGroup.class);//在线或离线
    // svBarCode is checked against the app's own SearchView from its view package, not the
    // platform widget.
    target.svBarCode = Utils.findRequiredViewAsType(source, R.id.sv_bar_code, "field 'svBarCode'", SearchView.class);//条码搜索栏
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", AppCompatTextView.class);//全选按钮
    target.tvUnselectAll = Utils.findRequiredViewAsType(source, R.id.tv_unselect_all, "field 'tvUnselectAll'", AppCompatTextView.class); //全部取消选择按钮
    target.groupSelect = Utils.findRequiredViewAsType(source, R.id.group_select, "field 'groupSelect'", ConstraintLayout.class);//全选取消全选
    target.rvWmsGroup = Utils.findRequiredViewAsType(source, R.id.rv_wms_group, "field 'rvWmsGroup'", RecyclerView.class);//分组展示view
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", AppCompatTextView.class);//上传
    target.tvCancelUpload = Utils.findRequiredViewAsType(source, R.id.tv_cancel_upload, "field 'tvCancelUpload'", AppCompatTextView.class);//取消上传
    target.operateUpload = Utils.findRequiredViewAsType(source, R.id.operate_upload, "field 'operateUpload'", ConstraintLayout.class);//上传操作栏
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", AppCompatTextView.class);//删除
    target.tvDeleteUploaded = Utils.findRequiredViewAsType(source, R.id.tv_delete_uploaded, "field 'tvDeleteUploaded'", AppCompatTextView.class);//删除已上传
    target.tvCancelDelete = Utils.findRequiredViewAsType(source, R.id.tv_cancel_delete, "field 'tvCancelDelete'", AppCompatTextView.class); //取消删除
    target.operateDelete = Utils.findRequiredViewAsType(source, R.id.operate_delete, "field 'operateDelete'", ConstraintLayout.class);//删除操作栏
  }

  /**
   * The body is empty, so nothing is cleared and repeated unbind calls have no effect. The views
   * stay reachable through the fragment until it drops them.
   */
  @Override
  public void unbind() {}
}
