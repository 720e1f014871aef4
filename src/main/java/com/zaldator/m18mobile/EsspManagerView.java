package com.zaldator.m18mobile;

/**
 * What the ESSP manager home offers its presenter.
 */
public interface EsspManagerView extends BaseView {
}
