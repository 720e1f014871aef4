package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * Adds purchase-order field rights, lookup handling and header text to BusinessView, under the
 * names the form (PurchaseOrderFragment) calls them by. Where the form's name for a BusinessView
 * action differs, a default below forwards it.
 */
public interface PurchaseOrderView extends BusinessView {

  FieldRight getPersonFieldRight();

  FieldRight getTaxFieldRight();

  FieldRight getVendorFieldRight();

  void onPersonLookup();

  void addOrderItem();

  void showBusinessEntityLookup();

  void onTemplateLookup();

  void onLookupResult(LookupResult result);

  void onTaxRateChanged(String taxRate);

  String getAmountText();

  String getTaxRateText();

  String getKey();

  boolean isTaxEnabled();
  boolean isEditable();

  String getManDesc();
  String getCliDesc();
  String getCode();
  String getCurDesc();

  /** The form starts by loading the entity's module and app settings. */
  @Override
  default void init(Bundle bundle) {
    loadModuleSettings();
  }

  default void addCharge() {
    onDelete();
  }

  default void onBusinessEntityLookup() {
    showBusinessEntityLookup();
  }

  default void onVendorLookup() {
    onRefresh();
  }
}
