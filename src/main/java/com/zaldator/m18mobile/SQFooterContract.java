/*
 * Declares what the sales quotation's lines tab supplies to its presenter: the config model,
 * lifecycle helper, strings, list refresh, line insertion, the description editor, and loading and
 * snackbar feedback.
 */
package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;

/** The sales quotation's lines tab (SQFooterFragment) as its presenter sees it. */
public interface SQFooterContract {
    <K extends ModuleConfig> K getModel(Class<K> modelClass);

    ProviderHelper getProviderHelper();

    String getString(@StringRes int resId);

    void refreshData();

    void addFooter(SalesQuotationFooter footer);

    void openDetailDescEditor(int position, String html);

    void showLoadingDialogWithMessage(String message);

    void hideLoading();

    void showSnackBarMessage(String message);
}
