package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * Adds purchase-order field rights, lookup handling and header text to BusinessView. The form
 * (PurchaseOrderFragment) calls the presenter's actions by its own names: the contact person lookup
 * is clearLookup, the tax rate setSearchText, adding lines onEdit (the product lookup), adding
 * charges onDelete (the discount/charge account lookup), the entity lookup onClose, the template
 * lookup onBack, the vendor lookup onRefresh, save onLoad.
 */
public interface PurchaseOrderView extends BusinessView {

  FieldRight getFieldRightA();

  FieldRight getFieldRightB();

  FieldRight getFieldRight();

  void clearLookup();

  void onEdit();

  void showBusinessEntityLookup();

  void onBack();

  void onLookupResult(LookupResult result);

  void setSearchText(String searchText);

  String getAmountText();

  default String getTitle() {
    return getAmountText();
  }

  String getLabel();

  String getKey();

  boolean isEnabled();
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


  default void addOrderItem() {
    onEdit();
  }

  default void addCharge() {
    onDelete();
  }

  default void onBusinessEntityLookup() {
    showBusinessEntityLookup();
  }

  default void onTemplateLookup() {
    onBack();
  }

  default void onVendorLookup() {
    onRefresh();
  }

  default void onPersonLookup() {
    clearLookup();
  }

  default void onTaxRateChanged(String taxRate) {
    setSearchText(taxRate);
  }

  default FieldRight getPersonFieldRight() {
    return getFieldRightA();
  }

  default FieldRight getTaxFieldRight() {
    return getFieldRightB();
  }
}
