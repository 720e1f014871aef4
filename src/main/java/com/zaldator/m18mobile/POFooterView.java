/*
 * Sets out what the purchase order lines tab must offer its presenter: the model, a lifecycle
 * provider, strings, redraws of one line or of all lines, the description editor, and loading and
 * message feedback. Each default method gives the same call under another name and forwards it to
 * a single abstract method, so an implementer writes only the abstract methods.
 */
package com.zaldator.m18mobile;

import androidx.annotation.StringRes;

import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;

/** The purchase order's lines tab (POFooterFragment) as its presenter sees it. */
public interface POFooterView {
    <K extends ModuleConfig> K getModel(Class<K> modelClass);

    ProviderHelper getProviderHelper();

    String getString(@StringRes int resId);

    void updateFooter(PurchaseOrderFooter footer);

    void onDataChanged();

    void openDescriptionEditor(int position, String html);

    void setupRecyclerView();

    void showLoadingDialogWithMessage(String message);

    void hideLoading();

    void showSnackBarMessage(String message);

    default <K extends ModuleConfig> K getPresenter(Class<K> modelClass) {
        return getModel(modelClass);
    }

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    default void refreshFooter(PurchaseOrderFooter footer) {
        updateFooter(footer);
    }

    default void refreshFooters() {
        onDataChanged();
    }

    default void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void showError(String message) {
        showSnackBarMessage(message);
    }

    /**
     * The type is ignored, so every message goes to the snack bar alike.
     */
    default void showMessage(int type, String message) {
        showSnackBarMessage(message);
    }
}
