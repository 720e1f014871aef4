package com.zaldator.m18mobile;

/** The sales order's other-info tab: OtherInfoPresenter, under the name the sales order form uses. */
public class SalesOrderOtherInfoPresenter extends OtherInfoPresenter {

    public SalesOrderOtherInfoPresenter(OtherInfoFragment fragment) {
        super(fragment);
    }
}
