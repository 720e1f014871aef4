/*
 * Declares the few methods the sales order's lines tab must supply, then maps the presenter's
 * calls for loading, errors, refreshes and the lifecycle onto them through default methods.
 */
package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;

/** The sales order's lines tab (SOFooterFragment) as its presenter sees it. */
public interface SOFooterContract {
    <K extends ModuleConfig> K getModel(Class<K> modelClass);

    ProviderHelper getProviderHelper();

    String getString(@StringRes int resId);

    void refreshData();

    void addFooter(SalesOrderFooter footer);

    void openDetailDescEditor(int position, String html);

    void openSpecialRemarksEditor(int position, String html);

    void showLoadingDialogWithMessage(String message);

    void hideLoading();

    void showSnackBarMessage(String message);

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    default void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void showError(String message) {
        showSnackBarMessage(message);
    }

    default void showFieldError(int code, String message) {
        // The code is dropped: each field error shows only its message in a snackbar.
        showSnackBarMessage(message);
    }

    /**
     * A single-line or single-field change redraws the whole list, since each of these defaults
     * ends in refreshData.
     */
    default void refreshFooter(SalesOrderFooter footer) {
        refreshData();
    }

    default void refreshFooters() {
        refreshData();
    }

    default void notifyItemChanged(int position, String field) {
        refreshData();
    }
}
