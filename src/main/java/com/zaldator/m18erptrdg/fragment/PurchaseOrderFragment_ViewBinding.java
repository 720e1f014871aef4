/*
 * Wires the purchase-order screen's views into a PurchaseOrderFragment by finding each one by
 * resource id under the given root view and assigning it straight to the fragment's matching
 * field. All lookups happen once, in the constructor, which is marked to run on the UI thread, so
 * the root view must already be inflated. The fragment's fields must be reachable from this
 * package. The header icons are bound first, then the lookup, filter and search fields, then the
 * tax and amount editors, and finally the tab bar and pager.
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

public class PurchaseOrderFragment_ViewBinding implements Unbinder {
  @UiThread
  public PurchaseOrderFragment_ViewBinding(PurchaseOrderFragment target, View source) {
    // Each lookup finds the view with the given id under source and casts it to the stated class.
    // If the id is absent, ButterKnife throws, quoting the field description string so the missing
    // field is named.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTransactionSearch = Utils.findRequiredViewAsType(source, R.id.iv_transaction_search, "field 'ivTransactionSearch'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.ivSaveAs = Utils.findRequiredViewAsType(source, R.id.iv_save_as, "field 'ivSaveAs'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.lfBusinessEntity = Utils.findRequiredViewAsType(source, R.id.lf_business_entity, "field 'lfBusinessEntity'", LookupFieldHorizontal.class);
    target.lfTemplate = Utils.findRequiredViewAsType(source, R.id.lf_template, "field 'lfTemplate'", LookupFieldHorizontal.class);
    target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'", DropDownMenuView.class);
    target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);
    target.lfVendor = Utils.findRequiredViewAsType(source, R.id.lf_vendor, "field 'lfVendor'", LookupField.class);
    target.lfPerson = Utils.findRequiredViewAsType(source, R.id.lf_person, "field 'lfPerson'", LookupField.class);
    target.nefTax = Utils.findRequiredViewAsType(source, R.id.nef_tax, "field 'nefTax'", NumEditorField.class);
    target.ctfAmount = Utils.findRequiredViewAsType(source, R.id.ctf_amount, "field 'ctfAmount'", CharTextField.class);
    // Field names and ids differ on these two lines: tabMenu is bound to tl_menu and viewPager to
    // vp_fragment, so renaming either layout id means editing this code.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tl_menu, "field 'tabMenu'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Releases nothing, so the target's view fields stay assigned after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
