package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;

import java.util.Map;

/** The sales order's other-info tab: its footer fields are the order's remark values. */
public class SalesOrderOtherInfoPresenter extends BaseSettingPresenter {

    private final OtherInfoFragment fragment;

    public SalesOrderOtherInfoPresenter(OtherInfoFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public BasePurchasePresenter getSettingSource() {
        return fragment.getModel(SalesOrderModel.class);
    }

    @Override
    public ModuleNode getModuleNode() {
        return ModuleNode.SALES_ORDER;
    }

    /** The server's defaults after a footer lookup go into the order as the form's other fields do. */
    @Override
    public void applyParams(Map<String, Object> params) {
        SalesOrderModel model = fragment.getModel(SalesOrderModel.class);
        SalesOrderHelper.applyRemarkValues(model.getFieldSettings(), model.getOrder(), params);
    }
}
