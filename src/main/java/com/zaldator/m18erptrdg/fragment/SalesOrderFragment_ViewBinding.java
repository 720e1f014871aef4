/*
 * Fills every @BindView field of a SalesOrderFragment from an inflated view tree. The constructor
 * looks up each id under source and stores the view in the matching public field of target. Each
 * lookup is required, so a missing id or a view of a different type makes the constructor throw,
 * with the quoted field name in the message. unbind keeps no state and does nothing.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class SalesOrderFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread, and source must contain all eighteen ids looked up below.
   */
  @UiThread
  public SalesOrderFragment_ViewBinding(SalesOrderFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTransactionSearch = Utils.findRequiredViewAsType(source, R.id.iv_transaction_search, "field 'ivTransactionSearch'", ImageView.class);
    target.ivQuotationSearch = Utils.findRequiredViewAsType(source, R.id.iv_quotation_search, "field 'ivQuotationSearch'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.ivSaveAs = Utils.findRequiredViewAsType(source, R.id.iv_save_as, "field 'ivSaveAs'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.lfBusinessEntity = Utils.findRequiredViewAsType(source, R.id.lf_business_entity, "field 'lfBusinessEntity'", LookupFieldHorizontal.class);
    target.lfTemplate = Utils.findRequiredViewAsType(source, R.id.lf_template, "field 'lfTemplate'", LookupFieldHorizontal.class);
    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
    target.lfCustomer = Utils.findRequiredViewAsType(source, R.id.lf_customer, "field 'lfCustomer'", LookupField.class);
    target.lfPerson = Utils.findRequiredViewAsType(source, R.id.lf_person, "field 'lfPerson'", LookupField.class);
    target.nefTax = Utils.findRequiredViewAsType(source, R.id.nef_tax, "field 'nefTax'", NumEditorField.class);
    // The ctf_amount view is stored in the field named iltAmount; a failure message quotes the
    // field name, not the id.
    target.iltAmount = Utils.findRequiredViewAsType(source, R.id.ctf_amount, "field 'iltAmount'", CharTextField.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tl_menu, "field 'tabMenu'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
