package com.zaldator.m18mobile;

/** The sales quotation's other-info tab: OtherInfoPresenter, under the name the sales quotation form uses. */
public class SalesQuotationOtherInfoPresenter extends OtherInfoPresenter {

    public SalesQuotationOtherInfoPresenter(OtherInfoFragment fragment) {
        super(fragment);
    }
}
