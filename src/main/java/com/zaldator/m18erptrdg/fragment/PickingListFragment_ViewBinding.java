/*
 * Binds PickingListFragment's eight view fields by required lookups in the inflated layout; the
 * location field is looked up as a LookupField. Utils.findRequiredViewAsType throws when an id is
 * missing or the view's class differs, so layout mismatches surface during binding. unbind clears
 * nothing, so the fragment keeps its view references afterwards.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class PickingListFragment_ViewBinding implements Unbinder {
  @UiThread
  public PickingListFragment_ViewBinding(PickingListFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lfLocation = Utils.findRequiredViewAsType(source, R.id.lf_location, "field 'lfLocation'", LookupField.class);
    // Both radio buttons and their group are bound: the fragment reads rbAll's id to decide the
    // filter and listens on the group.
    target.rbNotYetScanned = Utils.findRequiredViewAsType(source, R.id.rb_not_yet_scanned, "field 'rbNotYetScanned'", RadioButton.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.rvPickingList = Utils.findRequiredViewAsType(source, R.id.rv_picking_list, "field 'rvPickingList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
