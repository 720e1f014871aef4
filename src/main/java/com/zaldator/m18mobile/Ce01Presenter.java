package com.zaldator.m18mobile;

/**
 * The ERP home's presenter: its title and child modules, and the choice of business entities the
 * ERP modules work in.
 */
public interface Ce01Presenter extends ModuleRepository {
    void selectBusinessEntity();
}
