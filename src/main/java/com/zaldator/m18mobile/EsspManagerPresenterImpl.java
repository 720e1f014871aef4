package com.zaldator.m18mobile;

import com.zaldator.m18core.model.Module;

import java.util.List;

/**
 * The ESSP manager home's presenter.
 */
public class EsspManagerPresenterImpl extends ModuleGroupPresenter {

    public final EsspManagerView view;

    public EsspManagerPresenterImpl(EsspManagerView view, Module module, List<Module> modules) {
        super(module, modules);
        this.view = view;
    }
}
