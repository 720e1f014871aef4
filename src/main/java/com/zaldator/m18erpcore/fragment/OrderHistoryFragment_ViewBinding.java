/*
 * Attaches the views of the order history layout to OrderHistoryFragment's public fields by id.
 * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws an exception naming
 * the field when the id is absent from the view or the view has another type. A layout mismatch
 * therefore shows up when binding runs, not as a null field later.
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

public class OrderHistoryFragment_ViewBinding implements Unbinder {

  /**
   * Expects the fragment's inflated root view. The lookups run in field order, so the first
   * missing or mistyped view throws, and the fields after it stay unassigned.
   */
  @UiThread public OrderHistoryFragment_ViewBinding(OrderHistoryFragment fragment, View view) {
    fragment.dvFilter = Utils.findRequiredViewAsType(view, R.id.dv_filter, "field 'dvFilter'",
        DropDownMenuView.class);
    fragment.metClient = Utils.findRequiredViewAsType(view, R.id.met_client, "field 'metClient'",
        MaterialEditText.class);
    fragment.metProduct = Utils.findRequiredViewAsType(view, R.id.met_product,
        "field 'metProduct'", MaterialEditText.class);
    fragment.dpStartDate = Utils.findRequiredViewAsType(view, R.id.dp_start_date,
        "field 'dpStartDate'", TimeFieldHorizontal.class);
    fragment.dpEndDate = Utils.findRequiredViewAsType(view, R.id.dp_end_date,
        "field 'dpEndDate'", TimeFieldHorizontal.class);
    fragment.isvSortType = Utils.findRequiredViewAsType(view, R.id.isv_sort_type,
        "field 'isvSortType'", ComboFieldHorizontal.class);
    fragment.sfvSearch = Utils.findRequiredViewAsType(view, R.id.sfv_search, "field 'sfvSearch'",
        SearchFilterView.class);
    fragment.btnCancelFilter = Utils.findRequiredViewAsType(view, R.id.btn_cancel_filter,
        "field 'btnCancelFilter'", Button.class);
    fragment.btnConfirmFilter = Utils.findRequiredViewAsType(view, R.id.btn_confirm_filter,
        "field 'btnConfirmFilter'", Button.class);
    fragment.srlRefresh = Utils.findRequiredViewAsType(view, R.id.srl_refresh, "field 'srlRefresh'",
        SwipeRefreshLayout.class);
    fragment.rvHistory = Utils.findRequiredViewAsType(view, R.id.rv_history, "field 'rvHistory'",
        RecyclerView.class);
  }

    @Override
    public void unbind() {
    }
}
