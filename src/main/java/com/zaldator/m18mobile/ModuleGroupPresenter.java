package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18core.model.Module;

import java.util.List;

/**
 * A group home's presenter (ERP, ESSP employee, ESSP manager): the group's name as title and the
 * group's child modules, read again from the session's module tree each time so a reload shows.
 */
public abstract class ModuleGroupPresenter implements ModuleRepository {

    public final Module module;
    public List<Module> modules;

    public ModuleGroupPresenter(Module module, List<Module> modules) {
        this.module = module;
        this.modules = modules;
    }

    @Override
    public void init(Bundle bundle) {
    }

    @Override
    public String getTitle() {
        return module == null ? "" : ModuleRegistry.INSTANCE.getLocalizedModuleName(module);
    }

    /** The child modules whose name holds the keyword (case ignored); all of them for no keyword. */
    @Override
    public List<Module> getModules(String keyword) {
        if (module != null) {
            modules = ModuleRegistry.INSTANCE.getChildModules(module.getModule());
        }
        return ModuleRegistry.INSTANCE.filterModules(modules, keyword);
    }
}
