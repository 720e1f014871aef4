package com.zaldator.m18mobile;

import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * Adds purchase-order field rights, lookup handling and header text to BusinessView.
 */
public interface PurchaseOrderView extends BusinessView {

  FieldRight getFieldRightA();

  FieldRight getFieldRightB();

  FieldRight getFieldRightC();

  void clearLookup();

  void onEdit();

  void onClose();

  void onBack();

  void onLookupResult(LookupResult result);

  void setSearchText(String searchText);

  String getTitle();

  String getLabel();

  String getKey();

  boolean isEnabled();
  boolean isEditable();

  String getManDesc();
  String getCliDesc();
  String getCode();
  String getCurDesc();
}
