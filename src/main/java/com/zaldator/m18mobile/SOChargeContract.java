package com.zaldator.m18mobile;

/** The sales order's discount/charge tab (SOChargeFragment) as its presenter sees it. */
public interface SOChargeContract {
    <K extends ModuleConfig> K getModel(Class<K> modelClass);

    void refreshData();
}
