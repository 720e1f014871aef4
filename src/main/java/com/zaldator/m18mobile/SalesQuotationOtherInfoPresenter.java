package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;

import java.util.Map;

/** The sales quotation's other-info tab: its footer fields are the quotation's remark values. */
public class SalesQuotationOtherInfoPresenter extends BaseSettingPresenter {

    private final OtherInfoFragment fragment;

    public SalesQuotationOtherInfoPresenter(OtherInfoFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public BasePurchasePresenter getSettingSource() {
        return fragment.getModel(SalesQuotationModel.class);
    }

    @Override
    public ModuleNode getModuleNode() {
        return ModuleNode.SALES_QUOTATION;
    }

    /** The server's defaults after a footer lookup go into the quotation as the form's other fields do. */
    @Override
    public void applyParams(Map<String, Object> params) {
        SalesQuotationModel model = fragment.getModel(SalesQuotationModel.class);
        SalesQuotationHelper.applyMainFields(model.getHeaderSetting(), model.getOrder(), params);
    }
}
