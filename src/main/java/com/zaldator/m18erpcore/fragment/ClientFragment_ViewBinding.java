/*
 * Attaches the views in a ClientFragment's layout to its public fields and detaches them again.
 * The constructor looks up each view by id under the given root and casts it to the field's type.
 * Utils.findRequiredViewAsType throws, naming the quoted field, if a view is missing or has the
 * wrong type. unbind sets every field to null so the fragment keeps no views once its layout is
 * gone. It can succeed only once for each binding.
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
import com.zaldator.m18base.custom.field.switchField.SwitchFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erpcore.R;
import butterknife.internal.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ClientFragment_ViewBinding implements Unbinder {
  /**
   * Stays set while bound; unbind sets it to null, which marks the binding as released.
   */
  private ClientFragment target;

  @UiThread
  public ClientFragment_ViewBinding(ClientFragment target, View source) {
    this.target = target;

    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);
    target.metClient = Utils.findRequiredViewAsType(source, R.id.met_client, "field 'metClient'", MaterialEditText.class);
    target.isvSortType = Utils.findRequiredViewAsType(source, R.id.isv_sort_type, "field 'isvSortType'", ComboFieldHorizontal.class);
    target.isbAll = Utils.findRequiredViewAsType(source, R.id.isb_all, "field 'isbAll'", SwitchFieldHorizontal.class);
    target.btnCancelFilter = Utils.findRequiredViewAsType(source, R.id.btn_cancel_filter, "field 'btnCancelFilter'", Button.class);
    target.btnConfirmFilter = Utils.findRequiredViewAsType(source, R.id.btn_confirm_filter, "field 'btnConfirmFilter'", Button.class);
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rvClient = Utils.findRequiredViewAsType(source, R.id.rv_client, "field 'rvClient'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClientFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvFilter = null;
    target.metClient = null;
    target.isvSortType = null;
    target.isbAll = null;
    target.btnCancelFilter = null;
    target.btnConfirmFilter = null;
    target.sfvSearch = null;
    target.srlRefresh = null;
    target.rvClient = null;
  }
}
