/*
 * Connects each view field of a ClientInvoiceFragment to the view with the matching id in its
 * layout, and clears them again. The constructor is marked to run on the UI thread. It calls
 * Utils.findRequiredViewAsType for each of the fourteen fields, which throws and names the quoted
 * field if the view is absent or cannot be cast to that type. unbind takes the target and throws
 * if an earlier call already cleared it. It then sets every field to null so the fragment does not
 * keep views from a layout that is gone.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ClientInvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Stays set while bound; unbind sets it to null before clearing the fields, so any later call
   * sees the binding as released.
   */
  private ClientInvoiceFragment target;

  @UiThread
  public ClientInvoiceFragment_ViewBinding(ClientInvoiceFragment target, View source) {
    this.target = target;

    // Each class passed here must match the view declared under that id in the layout, or the
    // lookup throws when the binding is built.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);
    target.dpStartDate = Utils.findRequiredViewAsType(source, R.id.dp_start_date, "field 'dpStartDate'", TimeFieldHorizontal.class);
    target.dpEndDate = Utils.findRequiredViewAsType(source, R.id.dp_end_date, "field 'dpEndDate'", TimeFieldHorizontal.class);
    target.isvSortType = Utils.findRequiredViewAsType(source, R.id.isv_sort_type, "field 'isvSortType'", ComboFieldHorizontal.class);
    target.btnCancelFilter = Utils.findRequiredViewAsType(source, R.id.btn_cancel_filter, "field 'btnCancelFilter'", Button.class);
    target.btnConfirmFilter = Utils.findRequiredViewAsType(source, R.id.btn_confirm_filter, "field 'btnConfirmFilter'", Button.class);
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rvInvBalance = Utils.findRequiredViewAsType(source, R.id.rv_inv_bal, "field 'rvInvBalance'", RecyclerView.class);
    target.llTtlAmt = Utils.findRequiredViewAsType(source, R.id.ll_ttl_amt, "field 'llTtlAmt'", LinearLayout.class);
    target.labelTtlAmount = Utils.findRequiredViewAsType(source, R.id.label_ttl_amount, "field 'labelTtlAmount'", TextView.class);
    target.tvTtlAmount = Utils.findRequiredViewAsType(source, R.id.tv_ttl_amount, "field 'tvTtlAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientInvoiceFragment target = this.target;
    // Guards against a second unbind, which would otherwise pass without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here; a field added there needs a matching
    // line in this list.
    target.ivBack = null;
    target.tvTitle = null;
    target.dvFilter = null;
    target.dpStartDate = null;
    target.dpEndDate = null;
    target.isvSortType = null;
    target.btnCancelFilter = null;
    target.btnConfirmFilter = null;
    target.sfvSearch = null;
    target.srlRefresh = null;
    target.rvInvBalance = null;
    target.llTtlAmt = null;
    target.labelTtlAmount = null;
    target.tvTtlAmount = null;
  }
}
