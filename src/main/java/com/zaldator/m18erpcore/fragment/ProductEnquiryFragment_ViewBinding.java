/*
 * Copies the layout's views into ProductEnquiryFragment's bound fields. The constructor looks up
 * each id inside source, checks the view's type and assigns it to the matching public field of
 * target, so every field is set once the constructor returns. Utils.findRequiredViewAsType throws
 * an exception when an id is missing or the view has another type. That exception names the field,
 * using the description string passed with each lookup.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.comboField.ComboFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erpcore.R;
import butterknife.internal.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProductEnquiryFragment_ViewBinding implements Unbinder {

  /**
   * Must run on the UI thread after the layout is inflated, since source is searched for every id;
   * the order of the lookups has no effect.
   */
  @UiThread
  public ProductEnquiryFragment_ViewBinding(ProductEnquiryFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'",
        DropDownMenuView.class);
    target.metSearch = Utils.findRequiredViewAsType(source, R.id.met_search, "field 'metSearch'",
        MaterialEditText.class);
    target.lcbSortType = Utils.findRequiredViewAsType(source, R.id.lcb_sort_type, "field 'lcbSortType'",
        ComboFieldHorizontal.class);
    target.btnCancelFilter = Utils.findRequiredViewAsType(source, R.id.btn_cancel_filter, "field 'btnCancelFilter'", Button.class);
    target.btnConfirmFilter = Utils.findRequiredViewAsType(source, R.id.btn_confirm_filter, "field 'btnConfirmFilter'", Button.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);

  }

  /**
   * Does nothing, so the target's view fields keep their references after unbind.
   */
  @Override
  public void unbind() {
  }

}
