package com.zaldator.m18mobile;

/** The purchase order's discount/charge tab (POChargeFragment) as its presenter sees it. */
public interface POChargeView {
    <K extends ModuleConfig> K getModel(Class<K> modelClass);

    void onDataChanged();

    void setupRecyclerView();
}
