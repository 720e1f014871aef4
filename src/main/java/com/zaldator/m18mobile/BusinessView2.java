/*
 * Lists what a trade form gives its presenter: a context and strings, the lifecycle provider used
 * to bind Rx calls, and callbacks for loading, saving, printing and business-entity changes. It
 * also covers the loading dialog and messages. Two default methods are aliases:
 * getLifecycleProvider forwards to getProviderHelper, and showLoadingMessage forwards to
 * showLoadingDialogWithMessage.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.StringRes;

import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.SaveResult;

import io.reactivex.disposables.Disposable;

/** What a trade form (TransactionFragment) offers BaseBusinessPresenter. */
public interface BusinessView2 {
    ProviderHelper getProviderHelper();

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    Context getContext();

    String getString(@StringRes int resId);

    void onLoadFinished(boolean success, String message);

    void refreshForm();

    void refreshBusinessEntity();

    void onBusinessEntityChanged();

    void confirmBusinessEntityChange(BusinessEntity entity);

    void showBusinessEntityLookup(BusinessEntityLookup lookup);

    void onSaveSuccess(SaveResult result);

    void onPrintFinished();

    void showLoadingDialog();

    void showLoadingDialogWithMessage(String message);

    default void showLoadingMessage(String message) {
        showLoadingDialogWithMessage(message);
    }

    /**
     * This variant of the loading dialog takes the Disposable of the running request along with
     * it.
     */
    void showLoadingDialogWithDisposable(Disposable disposable);

    void hideLoading();

    void showSnackBarMessage(String message);

    void showCommonDialog(String title, String message);
}
