package com.zaldator.m18mobile;

/** The contact screen (ContactFragment) as ContactSavePresenter sees it. */
public interface ContactView extends ContactSaveView {
    ContactEditor getPresenter();
}
