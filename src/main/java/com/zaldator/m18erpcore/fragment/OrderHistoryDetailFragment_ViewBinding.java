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
import com.zaldator.m18mobile.ViewFinder;

public class OrderHistoryDetailFragment_ViewBinding implements Unbinder {
  @UiThread
  public OrderHistoryDetailFragment_ViewBinding(OrderHistoryDetailFragment target, View source) {
    target.ivBack = ViewFinder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvPhoto = ViewFinder.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.ctvProCode = ViewFinder.findRequiredViewAsType(source, R.id.ctv_pro_code, "field 'ctvProCode'", CombineTextView.class);
    target.ctvProDesc = ViewFinder.findRequiredViewAsType(source, R.id.ctv_pro_desc, "field 'ctvProDesc'", CombineTextView.class);
    target.ctvOrderCode = ViewFinder.findRequiredViewAsType(source, R.id.ctv_order_code, "field 'ctvOrderCode'", CombineTextView.class);
    target.ctvOrderType = ViewFinder.findRequiredViewAsType(source, R.id.ctv_order_type, "field 'ctvOrderType'", CombineTextView.class);
    target.ctvDate = ViewFinder.findRequiredViewAsType(source, R.id.ctv_date, "field 'ctvDate'", CombineTextView.class);
    target.ctvBeDesc = ViewFinder.findRequiredViewAsType(source, R.id.ctv_be_desc, "field 'ctvBeDesc'", CombineTextView.class);
    target.ctvQty = ViewFinder.findRequiredViewAsType(source, R.id.ctv_qty, "field 'ctvQty'", CombineTextView.class);
    target.ctvUnitPrice = ViewFinder.findRequiredViewAsType(source, R.id.ctv_unit_price, "field 'ctvUnitPrice'", CombineTextView.class);
    target.ctvDiscount = ViewFinder.findRequiredViewAsType(source, R.id.ctv_discount, "field 'ctvDiscount'", CombineTextView.class);
    target.ctvAmount = ViewFinder.findRequiredViewAsType(source, R.id.ctv_amount, "field 'ctvAmount'", CombineTextView.class);
    target.labelCli = ViewFinder.findRequiredViewAsType(source, R.id.label_cli, "field 'labelCli'", TextView.class);
    target.ctvCliCode = ViewFinder.findRequiredViewAsType(source, R.id.ctv_cli_code, "field 'ctvCliCode'", CombineTextView.class);
    target.ctvCliDesc = ViewFinder.findRequiredViewAsType(source, R.id.ctv_cli_desc, "field 'ctvCliDesc'", CombineTextView.class);
    target.rvUser = ViewFinder.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
    target.rlUserContainer = ViewFinder.findRequiredViewAsType(source, R.id.rl_user_container, "field 'rlUserContainer'", RelativeLayout.class);
    target.ctvStaffCode = ViewFinder.findRequiredViewAsType(source, R.id.ctv_staff_code, "field 'ctvStaffCode'", CombineTextView.class);
    target.ctvStaffDesc = ViewFinder.findRequiredViewAsType(source, R.id.ctv_staff_desc, "field 'ctvStaffDesc'", CombineTextView.class);
    target.llStaffContainer = ViewFinder.findRequiredViewAsType(source, R.id.ll_staff_container, "field 'llStaffContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
