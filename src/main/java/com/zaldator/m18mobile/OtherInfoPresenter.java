package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erptrdg.fragment.TransactionFragment;

import java.util.Map;

/**
 * The other-info tab of a trade form whose presenter is a BaseBusinessPresenter (every trade
 * form): the fields and their values are the form's model, and the server's defaults
 * after a footer lookup go into the document as the form's own defaults do.
 */
public class OtherInfoPresenter extends BaseSettingPresenter {

    private final OtherInfoFragment fragment;

    public OtherInfoPresenter(OtherInfoFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /** The presenter of the form holding the tab (set with setAdapter). */
    public BaseBusinessPresenter getFormPresenter() {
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
