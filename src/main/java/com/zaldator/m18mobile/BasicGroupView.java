package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsData;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

import io.reactivex.disposables.Disposable;

/**
 * The basic-capture group screen (BasicGroupFragment) as its presenter (WmsGroupPresenter) and its
 * adapters see it: the screen's own methods, and the presenter's names for them.
 */
public interface BasicGroupView extends BaseView {

    Context getContext();

    String getString(int resId);

    void hideLoading();

    void showLoadingDialogWithMessage(String message);

    void showSnackBarMessage(String message);

    /** Location, format, rows and footers shown again from the presenter. */
    void refreshData();

    void onDetached();

    void refreshPresenter();

    /** Opens the row editor on the row (index -1: a new row). */
    void openWmsData(int index, WmsData data);

    /** Opens the input scanner for the current footer (request 1002). */
    void openInputScanner();

    void onUploadResult(boolean uploadResult, boolean hasError, LookupResult userCode);

    void onFooterUpdated(AppSettingFooter footer);

    void openRichEditor(AppSettingFooter footer);

    void showSelectAll();

    default void onUploadComplete(boolean uploadResult, boolean hasError, LookupResult userCode) {
        onUploadResult(uploadResult, hasError, userCode);
    }

    default void refreshFooter(AppSettingFooter footer) {
        onFooterUpdated(footer);
    }

    default void updateFooter(AppSettingFooter footer) {
        onFooterUpdated(footer);
    }

    default void refreshFooters() {
        refreshData();
    }

    default void refreshList() {
        refreshData();
    }

    /** A row was unchecked in the list: select-all is offered again. */
    default void onItemUnchecked() {
        showSelectAll();
    }

    /** A row's message was cleared; the row rebinds itself. */
    default void onMessageCleared() {
    }

    default void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void showError(String message) {
        hideLoading();
        showSnackBarMessage(message);
    }

    /** Scans are bound to the screen's lifecycle already; nothing more to keep. */
    default void onScanSubscribed(Disposable disposable) {
    }

    default <K extends SearchBean> void openLookup(SearchLoader<K> source) {
        openSearchLoader(source);
    }

    default ProviderHelper getSchedulers() {
        return getProviderHelper();
    }

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    default <K extends ModuleConfig> K getComponent(Class<K> moduleConfig) {
        return getConfig(moduleConfig);
    }
}
