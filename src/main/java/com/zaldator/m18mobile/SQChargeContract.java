package com.zaldator.m18mobile;

/** The sales quotation's discount/charge tab (SQChargeFragment) as its presenter sees it. */
public interface SQChargeContract {
    <K extends ModuleConfig> K getModel(Class<K> modelClass);

    void refreshData();
}
