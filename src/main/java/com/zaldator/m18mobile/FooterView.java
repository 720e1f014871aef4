/*
 * Declares what the remarks tab's view provides: context, lifecycle helper, strings, list
 * refreshes, editors, pickers, lookups, progress dialogs and messages. Each default method only
 * forwards to one abstract method under another name, so an implementation supplies the abstract
 * set and callers may use either name.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.io.File;

import io.reactivex.disposables.Disposable;

/** A document's other-info tab (TranRemarksFragment) as its presenter and adapter see it. */
public interface FooterView {
    Context getContext();

    ProviderHelper getProviderHelper();

    String getString(@StringRes int resId);

    void refreshData();

    void refreshItem(AppSettingFooter footer);

    void openRichEditor(AppSettingFooter footer);

    /** A file field picks any stored content; it is uploaded as an attachment. */
    void selectFile(AppSettingFooter footer);

    /** An image field picks one picture from the media picker. */
    void selectImage(AppSettingFooter footer);

    <K extends SearchBean> void openSearchLoader(@NonNull SearchLoader<K> searchLoader);

    void showLoadingDialog();

    void showLoadingDialogWithMessageAndDisposable(String message, Disposable viewDisposable);

    void hideLoading();

    void showSnackBarMessage(String message);

    void showHandleFileDialog(File file);

    /**
     * Returns the same helper as getProviderHelper, so both names bind to one lifecycle.
     */
    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    /**
     * LookupParams goes in as a SearchLoader, so the lookup opens like any other search.
     */
    default void openLookup(LookupParams params) {
        openSearchLoader(params);
    }

    default void refreshFooter(AppSettingFooter footer) {
        refreshItem(footer);
    }

    /**
     * A reloaded setting redraws the whole list, not the one footer that refreshFooter touches.
     */
    default void onSettingReloaded() {
        refreshData();
    }

    default void editHtml(AppSettingFooter footer) {
        openRichEditor(footer);
    }

    default void showLoading() {
        showLoadingDialog();
    }

    /**
     * The disposable is handed on unchanged along with the message.
     */
    default void showProgress(String message, Disposable disposable) {
        showLoadingDialogWithMessageAndDisposable(message, disposable);
    }

    default void dismissProgress() {
        hideLoading();
    }

    default void showError(String message) {
        showSnackBarMessage(message);
    }

    default void onFileSaved(File file) {
        showHandleFileDialog(file);
    }
}
