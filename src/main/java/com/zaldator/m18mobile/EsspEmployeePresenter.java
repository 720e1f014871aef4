package com.zaldator.m18mobile;

/**
 * The ESSP employee home's presenter: its title and child modules.
 */
public interface EsspEmployeePresenter extends ModuleRepository {
}
