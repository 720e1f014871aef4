package com.zaldator.m18mobile;

/** ContactSavePresenter's side of the contact screen: the ContactEditor the screen calls. */
public interface ContactSaveContract extends ContactEditor {
}
