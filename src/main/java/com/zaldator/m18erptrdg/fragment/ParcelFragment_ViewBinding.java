/*
 * Fills ParcelFragment's eleven view fields from the inflated layout, one lookup per field, each
 * cast to the field's type. Utils.findRequiredViewAsType throws when an id is absent or the view
 * has another class. A layout missing any of these ids therefore fails during binding, not later
 * on first use. Every lookup must match a @BindView field in the fragment.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class ParcelFragment_ViewBinding implements Unbinder {
  /**
   * Looks ids up through R.id, while the fragment's annotations name the same ids through R2.id.
   */
  @UiThread
  public ParcelFragment_ViewBinding(ParcelFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPlNo = Utils.findRequiredViewAsType(source, R.id.tv_pl_no, "field 'tvPlNo'", TextView.class);
    target.tvLsp = Utils.findRequiredViewAsType(source, R.id.tv_lsp, "field 'tvLsp'", TextView.class);
    target.tvNoOfParcel = Utils.findRequiredViewAsType(source, R.id.tv_no_of_parcel, "field 'tvNoOfParcel'", TextView.class);
    target.tvVolCbm = Utils.findRequiredViewAsType(source, R.id.tv_vol_cbm, "field 'tvVolCbm'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.rvParcel = Utils.findRequiredViewAsType(source, R.id.rv_parcel, "field 'rvParcel'", RecyclerView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.btnCancelDelete = Utils.findRequiredViewAsType(source, R.id.btn_cancel_delete, "field 'btnCancelDelete'", Button.class);
  }

  /**
   * Empty: no field is cleared, so the fragment keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
