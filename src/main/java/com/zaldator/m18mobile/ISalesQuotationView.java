package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * The sales quotation form as its presenter (SalesQuotationPresenter) sees it: BusinessView2 plus
 * the model, lookups and refreshes of the quotation's parts.
 */
public interface ISalesQuotationView extends BusinessView2, BaseView {
    default <K extends ModuleConfig> K getViewModel(Class<K> modelClass) {
        return getConfig(modelClass);
    }

    default <K extends SearchBean> void showSearch(SearchLoader<K> lookup) {
        openSearchLoader(lookup);
    }

    default <K extends SearchBean> void showLookup(FragmentRequest<K> lookup) {
        openFragmentRequest(lookup);
    }

    /** The client's defaults were applied (or failed): the form is ready as after a template load. */
    default void onCustomerDataResult(boolean success, String message) {
        onLoadFinished(success, message);
    }

    default void showLoading() {
        showLoadingDialog();
    }

    default void showErrorMessage(String message) {
        showSnackBarMessage(message);
    }

    /** The header, lines and charges changed. */
    void refreshView();

    /** The amount (and tax) changed. */
    void refreshAmount();

    /** The lines changed. */
    void refreshFooterList();
}
