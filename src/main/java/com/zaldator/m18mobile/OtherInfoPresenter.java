package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erptrdg.fragment.TransactionFragment;

import java.util.Map;

/**
 * The other-info tab of a trade form whose presenter keeps the form (the purchase order, the stock
 * take): its footer fields are the document's remark values, and the server's defaults after a
 * footer lookup go into the document as the form's own field changes do.
 */
public class OtherInfoPresenter extends BaseSettingPresenter {

    private final OtherInfoFragment fragment;

    public OtherInfoPresenter(OtherInfoFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /** The form holding the tab (its parent view) and so its presenter. */
    private BaseBusinessPresenter getFormPresenter() {
        return (BaseBusinessPresenter) ((TransactionFragment) fragment.parentView).getPresenter();
    }

    @Override
    public BasePurchasePresenter getSettingSource() {
        return getFormPresenter().getModel();
    }

    @Override
    public ModuleNode getModuleNode() {
        return getFormPresenter().getModuleNode();
    }

    @Override
    public void applyParams(Map<String, Object> params) {
        getFormPresenter().fillDefaultData(params);
    }
}
