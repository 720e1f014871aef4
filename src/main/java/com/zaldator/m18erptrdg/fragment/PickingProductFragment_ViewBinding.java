package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18mobile.ViewFinder;

public class PickingProductFragment_ViewBinding implements Unbinder {
  @UiThread
  public PickingProductFragment_ViewBinding(PickingProductFragment target, View source) {
    target.ivBack = ViewFinder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCode = ViewFinder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDesc = ViewFinder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivProduct = ViewFinder.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.menuLotno = ViewFinder.findRequiredViewAsType(source, R.id.menu_lotno, "field 'menuLotno'", TextView.class);
    target.menuScanned = ViewFinder.findRequiredViewAsType(source, R.id.menu_scanned, "field 'menuScanned'", TextView.class);
    target.menuFinalized = ViewFinder.findRequiredViewAsType(source, R.id.menu_finalized, "field 'menuFinalized'", TextView.class);
    target.menuUom = ViewFinder.findRequiredViewAsType(source, R.id.menu_uom, "field 'menuUom'", TextView.class);
    target.rvProLotNo = ViewFinder.findRequiredViewAsType(source, R.id.rv_product_lot_no, "field 'rvProLotNo'", RecyclerView.class);
    target.labelScanned = ViewFinder.findRequiredViewAsType(source, R.id.label_scanned, "field 'labelScanned'", TextView.class);
    target.labelAdjusted = ViewFinder.findRequiredViewAsType(source, R.id.label_adjusted, "field 'labelAdjusted'", TextView.class);
    target.labelFinalized = ViewFinder.findRequiredViewAsType(source, R.id.label_finalized, "field 'labelFinalized'", TextView.class);
    target.tvScanned = ViewFinder.findRequiredViewAsType(source, R.id.tv_scanned, "field 'tvScanned'", TextView.class);
    target.tvAdjusted = ViewFinder.findRequiredViewAsType(source, R.id.tv_adjusted, "field 'tvAdjusted'", TextView.class);
    target.tvFinalized = ViewFinder.findRequiredViewAsType(source, R.id.tv_finalized, "field 'tvFinalized'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
