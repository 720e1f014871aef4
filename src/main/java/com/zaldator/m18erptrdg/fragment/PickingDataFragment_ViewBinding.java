/*
 * Fills PickingDataFragment's eighteen view fields from the inflated layout, one required lookup
 * per field, in the order the fields are declared. Utils.findRequiredViewAsType throws when an id
 * is missing or the view is not of the requested class. A layout without any of these ids
 * therefore fails during binding, before initViews touches the fields. Adding a field in the
 * fragment needs a matching lookup here.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class PickingDataFragment_ViewBinding implements Unbinder {
  @UiThread
  public PickingDataFragment_ViewBinding(PickingDataFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPlNoLabel = Utils.findRequiredViewAsType(source, R.id.tv_pl_no_label, "field 'tvPlNoLabel'", TextView.class);
    target.tvPlNo = Utils.findRequiredViewAsType(source, R.id.tv_pl_no, "field 'tvPlNo'", TextView.class);
    target.tvLspLabel = Utils.findRequiredViewAsType(source, R.id.tv_lsp_label, "field 'tvLspLabel'", TextView.class);
    target.tvLsp = Utils.findRequiredViewAsType(source, R.id.tv_lsp, "field 'tvLsp'", TextView.class);
    target.labelParcel = Utils.findRequiredViewAsType(source, R.id.label_parcel, "field 'labelParcel'", TextView.class);
    target.tvNoOfParcel = Utils.findRequiredViewAsType(source, R.id.tv_no_of_parcel, "field 'tvNoOfParcel'", TextView.class);
    target.labelVol = Utils.findRequiredViewAsType(source, R.id.label_vol, "field 'labelVol'", TextView.class);
    target.tvVolCbm = Utils.findRequiredViewAsType(source, R.id.tv_vol_cbm, "field 'tvVolCbm'", TextView.class);
    target.labelWeight = Utils.findRequiredViewAsType(source, R.id.label_weight, "field 'labelWeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    // Looked up as the project's own SearchView class, so the layout must use that class; the
    // fragment calls its getSearchEditor and getSearchValue.
    target.svSearchBarCode = Utils.findRequiredViewAsType(source, R.id.sv_search_bar_code, "field 'svSearchBarCode'", SearchView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    // The save, clear-all and cancel controls are bound as TextViews, matching the fragment's
    // field types; only their click listeners make them act as buttons.
    target.btnSaveAsPending = Utils.findRequiredViewAsType(source, R.id.btn_save_as_pending, "field 'btnSaveAsPending'", TextView.class);
    target.btnSaveAsDone = Utils.findRequiredViewAsType(source, R.id.btn_save_as_done, "field 'btnSaveAsDone'", TextView.class);
    target.btnClearAll = Utils.findRequiredViewAsType(source, R.id.btn_clear_all, "field 'btnClearAll'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
  }

  /**
   * Empty: nothing is released, so the fragment keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
