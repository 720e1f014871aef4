package com.zaldator.m18mobile;

/**
 * What the ESSP employee home offers its presenter.
 */
public interface EsspEmployeeView extends BaseView {
}
