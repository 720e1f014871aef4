package com.zaldator.m18mobile;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * The row editor of a WMS group (WmsDataFragment) as its presenter (WmsScanPresenter) and its field
 * adapter see it. The screen's own methods and its fragment bases' ones answer the other names.
 */
public interface ScanHostView extends BaseView {

    Context getContext();

    FragmentActivity getActivity();

    String getString(int resId);

    void refreshField(AppSettingFooter footer);

    void selectFieldFile(AppSettingFooter footer);

    void showProPhoto(String photo);

    void selectFieldImage(AppSettingFooter footer);

    void openRichEditor(AppSettingFooter footer);

    void onSaveSuccess(boolean close);

    void refreshScanInfo();

    void refreshView();

    void startInputScanner();

    void hideLoading();

    void showLoadingDialogWithMessage(String message);

    void showLoadingDialogWithMessageAndDisposable(String message, Disposable disposable);

    void showSnackBarMessage(String message);

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    default <K extends ModuleConfig> K getModel(Class<K> moduleConfig) {
        return getConfig(moduleConfig);
    }

    default void refreshFooter(AppSettingFooter footer) {
        refreshField(footer);
    }

    /** Every field and the scan counts are drawn again. */
    default void refreshFooters() {
        refreshView();
    }

    default void showProductImage(String photo) {
        showProPhoto(photo);
    }

    default void onSaved(boolean close) {
        onSaveSuccess(close);
    }

    /** The field picked for a camera scan: the scanner opens. */
    default void onCurrentFooterChanged() {
        startInputScanner();
    }

    default <K extends SearchBean> void showLookup(SearchLoader<K> source) {
        openSearchLoader(source);
    }

    /** A downloaded file opens in the app's preview. */
    default void showSavedFile(File file) {
        FilePartFactory.handleFile(getActivity(), file);
    }

    default void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void showLoading(String message, Disposable disposable) {
        showLoadingDialogWithMessageAndDisposable(message, disposable);
    }

    default void showError(String message) {
        hideLoading();
        showSnackBarMessage(message);
    }

    default void editHtml(AppSettingFooter footer) {
        openRichEditor(footer);
    }

    default void selectFile(AppSettingFooter footer) {
        selectFieldFile(footer);
    }

    default void selectImage(AppSettingFooter footer) {
        selectFieldImage(footer);
    }
}
