package com.zaldator.m18mobile;

/**
 * The POS screen: a web page the presenter gives the address of.
 */
public interface PosView extends BaseView {
    void loadPosUrl(String posUrl);
}
