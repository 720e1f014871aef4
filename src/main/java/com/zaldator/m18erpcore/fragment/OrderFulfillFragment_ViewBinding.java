/*
 * Connects OrderFulfillFragment's public view fields to the views of an inflated layout. The
 * constructor finds each view under source by its R id and assigns it to the matching field of
 * target. It must finish before any fragment code reads those fields, such as initView.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.comboField.ComboFieldHorizontal;
import com.zaldator.m18base.custom.field.timeField.TimeFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erpcore.R;
import butterknife.internal.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class OrderFulfillFragment_ViewBinding implements Unbinder {
  @UiThread
  public OrderFulfillFragment_ViewBinding(OrderFulfillFragment target, View source) {
    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type, and
    // puts the quoted field description in the error message.
    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);
    target.metProduct = Utils.findRequiredViewAsType(source, R.id.met_product, "field 'metProduct'", MaterialEditText.class);
    target.metClient = Utils.findRequiredViewAsType(source, R.id.met_client, "field 'metClient'", MaterialEditText.class);
    target.dpStartDate = Utils.findRequiredViewAsType(source, R.id.dp_start_date, "field 'dpStartDate'", TimeFieldHorizontal.class);
    target.dpEndDate = Utils.findRequiredViewAsType(source, R.id.dp_end_date, "field 'dpEndDate'", TimeFieldHorizontal.class);
    target.dpStartEtDate = Utils.findRequiredViewAsType(source, R.id.dp_start_et_date, "field 'dpStartEtDate'", TimeFieldHorizontal.class);
    target.dpEndEtDate = Utils.findRequiredViewAsType(source, R.id.dp_end_et_date, "field 'dpEndEtDate'", TimeFieldHorizontal.class);
    target.isvCloseStatus = Utils.findRequiredViewAsType(source, R.id.isv_close_status, "field 'isvCloseStatus'", ComboFieldHorizontal.class);
    target.isvSortType = Utils.findRequiredViewAsType(source, R.id.isv_sort_type, "field 'isvSortType'", ComboFieldHorizontal.class);
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
    target.btnCancelFilter = Utils.findRequiredViewAsType(source, R.id.btn_cancel_filter, "field 'btnCancelFilter'", Button.class);
    target.btnConfirmFilter = Utils.findRequiredViewAsType(source, R.id.btn_confirm_filter, "field 'btnConfirmFilter'", Button.class);
    // The refresh layout and the list are bound like the filter widgets; the order of assignments
    // doesn't matter, since none of them reads another.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rvFulfill = Utils.findRequiredViewAsType(source, R.id.rv_fulfill, "field 'rvFulfill'", RecyclerView.class);
  }

  /**
   * Nothing is released here; the target's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
