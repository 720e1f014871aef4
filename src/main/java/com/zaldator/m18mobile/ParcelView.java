package com.zaldator.m18mobile;

/** The parcels page of a picking list. */
public interface ParcelView extends BaseView {
    void refreshUi();
}
