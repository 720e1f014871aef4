package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.SaveResult;

/**
 * The contract a business screen offers its presenter: showing output, exposing state, and
 * lifecycle actions.
 */
public interface BusinessView extends BaseView2 {
  void showError(ErrorInfo error);

  void showResult(ResultRequest resultRequest);

  void showDialog(DialogRequest request);

  void showEntity(BusinessEntity entity);

  void setPresenterCallback(BusinessPresenterCallback callback);

  void setFooterValue(AppSettingFooter footer, String value);

  ModuleNode getModuleNode();

  String getStatus();

  long getEntityId();

  boolean isLoading();

  AppSettingFooter getFooter();

  void onLoad();

  void onReset();

  void onSubmit();

  void onSaved(SaveResult result);

  void onDelete();

  void onRefresh();

  void onRetry();

  void onEvent(BusinessEntityEvent event);

  void loadModuleSettings();

  void onRestoreState(Bundle bundle);

  void onClose();

}
