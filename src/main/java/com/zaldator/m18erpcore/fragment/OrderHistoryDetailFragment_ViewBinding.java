/*
 * Connects OrderHistoryDetailFragment's public view fields to the views of an inflated detail
 * layout. The constructor finds each view under source by its R id and assigns it to target, so it
 * must finish before setupView or bindData reads those fields. Unbinding does nothing here.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.custom.CombineTextView;
import butterknife.internal.Utils;

public class OrderHistoryDetailFragment_ViewBinding implements Unbinder {
  @UiThread
  public OrderHistoryDetailFragment_ViewBinding(OrderHistoryDetailFragment target, View source) {
    // Utils.findRequiredViewAsType fails with an error naming the quoted field when the id is
    // absent or the view has another type, so a layout lacking any of these ids can't be bound.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.ctvProCode = Utils.findRequiredViewAsType(source, R.id.ctv_pro_code, "field 'ctvProCode'", CombineTextView.class);
    target.ctvProDesc = Utils.findRequiredViewAsType(source, R.id.ctv_pro_desc, "field 'ctvProDesc'", CombineTextView.class);
    target.ctvOrderCode = Utils.findRequiredViewAsType(source, R.id.ctv_order_code, "field 'ctvOrderCode'", CombineTextView.class);
    target.ctvOrderType = Utils.findRequiredViewAsType(source, R.id.ctv_order_type, "field 'ctvOrderType'", CombineTextView.class);
    target.ctvDate = Utils.findRequiredViewAsType(source, R.id.ctv_date, "field 'ctvDate'", CombineTextView.class);
    target.ctvBeDesc = Utils.findRequiredViewAsType(source, R.id.ctv_be_desc, "field 'ctvBeDesc'", CombineTextView.class);
    target.ctvQty = Utils.findRequiredViewAsType(source, R.id.ctv_qty, "field 'ctvQty'", CombineTextView.class);
    target.ctvUnitPrice = Utils.findRequiredViewAsType(source, R.id.ctv_unit_price, "field 'ctvUnitPrice'", CombineTextView.class);
    target.ctvDiscount = Utils.findRequiredViewAsType(source, R.id.ctv_discount, "field 'ctvDiscount'", CombineTextView.class);
    target.ctvAmount = Utils.findRequiredViewAsType(source, R.id.ctv_amount, "field 'ctvAmount'", CombineTextView.class);
    // labelCli is bound as a plain TextView, not a CombineTextView, because bindData sets its text
    // directly to the customer or vendor name.
    target.labelCli = Utils.findRequiredViewAsType(source, R.id.label_cli, "field 'labelCli'", TextView.class);
    target.ctvCliCode = Utils.findRequiredViewAsType(source, R.id.ctv_cli_code, "field 'ctvCliCode'", CombineTextView.class);
    target.ctvCliDesc = Utils.findRequiredViewAsType(source, R.id.ctv_cli_desc, "field 'ctvCliDesc'", CombineTextView.class);
    // Both the user list container and the staff container are bound, since bindData switches
    // their visibility.
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.rlUserContainer = Utils.findRequiredViewAsType(source, R.id.rl_user_container, "field 'rlUserContainer'", RelativeLayout.class);
    target.ctvStaffCode = Utils.findRequiredViewAsType(source, R.id.ctv_staff_code, "field 'ctvStaffCode'", CombineTextView.class);
    target.ctvStaffDesc = Utils.findRequiredViewAsType(source, R.id.ctv_staff_desc, "field 'ctvStaffDesc'", CombineTextView.class);
    target.llStaffContainer = Utils.findRequiredViewAsType(source, R.id.ll_staff_container, "field 'llStaffContainer'", LinearLayout.class);
  }

  /**
   * Nothing is cleared here; the fragment's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
