package com.zaldator.m18mobile;

/**
 * The product detail screen: it binds the product again once its stock has arrived.
 */
public interface ProductDetailView extends BaseView {
    void onRefreshData();

    void showSnackBarMessage(String message);
}
