package com.zaldator.m18mobile;

import com.zaldator.m18core.model.Module;

import java.util.List;

/**
 * The ESSP employee home's presenter.
 */
public class EsspEmployeePresenterImpl extends ModuleGroupPresenter implements EsspEmployeePresenter {

    public final EsspEmployeeView view;

    public EsspEmployeePresenterImpl(EsspEmployeeView view, Module module, List<Module> modules) {
        super(module, modules);
        this.view = view;
    }
}
