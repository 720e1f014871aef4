package com.zaldator.m18mobile;

/**
 * The presenter side of a screen contract (ModuleRepository, BusinessView, ProfileView): what a
 * fragment hands its presenter through getPresenter(), so BaseMobileFragment can init it.
 */
public interface BaseView2 extends BasePresenter {
}
