package com.zaldator.m18mobile;

/**
 * The client detail screen: it binds the client again once the full record has arrived.
 */
public interface ClientDetailView extends BaseView {
    void refreshView();

    void showSnackBarMessage(String message);
}
