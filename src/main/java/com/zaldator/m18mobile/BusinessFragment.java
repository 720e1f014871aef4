package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * The sales order form as its presenter (SalesOrderPresenter) sees it: BusinessView2 plus the
 * model, lookups and refreshes of the order's parts.
 */
public interface BusinessFragment extends BusinessView2, BaseView {
    default <K extends ModuleConfig> K obtainModel(Class<K> modelClass) {
        return getConfig(modelClass);
    }

    default ProviderHelper getLifecycleBinder() {
        return getProviderHelper();
    }

    default <K extends SearchBean> void openLookup(SearchLoader<K> lookup) {
        openSearchLoader(lookup);
    }

    default <K extends SearchBean> void openMultiLookup(FragmentRequest<K> lookup) {
        openFragmentRequest(lookup);
    }

    default void onTemplateLoaded(boolean success, String message) {
        onLoadFinished(success, message);
    }

    default void showLoading() {
        showLoadingDialog();
    }

    default void showErrorMessage(String message) {
        showSnackBarMessage(message);
    }

    /** The amount (and tax) changed. */
    void refreshAmount();

    /** The lines or charges changed. */
    void refreshDetail();

    /** The header fields changed. */
    void refreshSummary();

    void refreshAll();

    void setAccountInfoVisible(boolean visible);

    /** Lines exist and another customer was picked: the user confirms the change first. */
    void confirmCustomerChange(LookupResult customer);

    void onCustomerApplied();
}
