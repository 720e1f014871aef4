/*
 * Connects PickingProductFragment's view fields to the views in an inflated layout, looking each
 * one up by resource id in the given root view. Each lookup is required and typed, so a missing id
 * or a view of another class fails when the binding is built rather than later on use.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class PickingProductFragment_ViewBinding implements Unbinder {
  @UiThread
  public PickingProductFragment_ViewBinding(PickingProductFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.menuLotno = Utils.findRequiredViewAsType(source, R.id.menu_lotno, "field 'menuLotno'", TextView.class);
    target.menuScanned = Utils.findRequiredViewAsType(source, R.id.menu_scanned, "field 'menuScanned'", TextView.class);
    target.menuFinalized = Utils.findRequiredViewAsType(source, R.id.menu_finalized, "field 'menuFinalized'", TextView.class);
    target.menuUom = Utils.findRequiredViewAsType(source, R.id.menu_uom, "field 'menuUom'", TextView.class);
    // The id here is rv_product_lot_no while the field is rvProLotNo; the quoted text only names
    // the field in a failure message.
    target.rvProLotNo = Utils.findRequiredViewAsType(source, R.id.rv_product_lot_no, "field 'rvProLotNo'", RecyclerView.class);
    target.labelScanned = Utils.findRequiredViewAsType(source, R.id.label_scanned, "field 'labelScanned'", TextView.class);
    target.labelAdjusted = Utils.findRequiredViewAsType(source, R.id.label_adjusted, "field 'labelAdjusted'", TextView.class);
    target.labelFinalized = Utils.findRequiredViewAsType(source, R.id.label_finalized, "field 'labelFinalized'", TextView.class);
    target.tvScanned = Utils.findRequiredViewAsType(source, R.id.tv_scanned, "field 'tvScanned'", TextView.class);
    target.tvAdjusted = Utils.findRequiredViewAsType(source, R.id.tv_adjusted, "field 'tvAdjusted'", TextView.class);
    target.tvFinalized = Utils.findRequiredViewAsType(source, R.id.tv_finalized, "field 'tvFinalized'", TextView.class);
  }

  /**
   * Empty, so nothing is cleared: the target's fields still refer to the old views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {

  }
}
