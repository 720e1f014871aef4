package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsData;

import io.reactivex.disposables.Disposable;

/**
 * The screen of one WMS group (WmsGroupFragment) as its presenter (WmsScanPresenter2) and its row
 * adapter see it. The screen's own methods and its fragment bases' ones answer the other names.
 */
public interface WmsGroupView extends BaseView {

    Context getContext();

    String getString(int resId);

    /** Upload answered: uploaded, or refused (as a draft or not: a refused non-draft may go again as a draft). */
    void onUploadFinished(boolean uploaded, boolean draft, LookupResult userResult);

    void showSelectAll();

    /** Opens the row editor on the row (index -1: a new row). */
    void openWmsData(int index, WmsData data);

    void refreshView();

    void hideLoading();

    void showLoadingDialogWithMessage(String message);

    void showSnackBarMessage(String message);

    /** A new or just scanned row opens in the row editor (index -1: a new row, added on save). */
    default void insertData(int index, WmsData data) {
        openWmsData(index, data);
    }

    default void showSaveResult(boolean success, boolean draft, LookupResult userResult) {
        onUploadFinished(success, draft, userResult);
    }

    /** A row was unchecked in the list: select-all is offered again. */
    default void onItemUnchecked() {
        showSelectAll();
    }

    /** The barcode field is emptied for the next scan. */
    default void clearInput() {
    }

    default void showProgress(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void hideProgress() {
        hideLoading();
    }

    default void showError(String message) {
        hideLoading();
        showSnackBarMessage(message);
    }

    /** Scans are bound to the screen's lifecycle already; nothing more to keep. */
    default void addDisposable(Disposable disposable) {
    }

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    default <K extends ModuleConfig> K getComponent(Class<K> moduleConfig) {
        return getConfig(moduleConfig);
    }
}
