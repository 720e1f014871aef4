/*
 * Declares the screen side of a business document form. It has callbacks that a presenter calls
 * after a lookup, a template pick, an amount change or an entity pick. It also has queries that
 * the presenter reads back, such as the module node, status, entity id, modified flag and footer.
 * Finally it lists user actions such as save, delete, print, refresh and retry. Because it extends
 * BaseView2, an implementer must also meet that contract.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.SaveResult;

public interface BusinessView extends BaseView2 {
  void onLookupPicked(ErrorInfo error);

  void onTemplatePicked(ResultRequest resultRequest);

  void onLookupTicked(DialogRequest request);

  void changeBusinessEntity(BusinessEntity entity);

  void onAmountChanged(BusinessPresenterCallback callback);

  void setFooterValue(AppSettingFooter footer, String value);

  ModuleNode getModuleNode();

  String getStatus();

  long getEntityId();

  boolean isModified();

  AppSettingFooter getFooter();

  void save();

  void openDocumentLookup();

  void delete();

  void print(SaveResult result);

  void onDelete();

  void onRefresh();

  void onRetry();

  void onBusinessEntityPicked(BusinessEntityEvent event);

  void loadModuleSettings();

  void onRestoreState(Bundle bundle);

  void showBusinessEntityLookup();

}
