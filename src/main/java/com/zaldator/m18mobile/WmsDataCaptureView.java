package com.zaldator.m18mobile;

import android.content.Context;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The WMS capture screen as its presenter (WmsDataCapturePresenter) sees it. The screen's own
 * methods (refreshView, openWmsGroup, onUploadFinished...) and its fragment bases' ones answer the
 * presenter's names.
 */
public interface WmsDataCaptureView extends BaseView {

    Context getContext();

    String getString(int resId);

    void refreshView();

    void openWmsGroup(boolean manualAddAction, int index);

    void showSelectAll();

    void onDataReset();

    void onLevelChanged(int level);

    void onUploadFinished(boolean success, String date, LookupResult user, List<WmsGroup> failedGroups);

    void hideLoading();

    void showLoadingDialogWithMessage(String message);

    void showLoadingDialog();

    void showSnackBarMessage(String message);

    default ProviderHelper getLifecycleProvider() {
        return getProviderHelper();
    }

    /** A group was unchecked in the list: select-all is offered again. */
    default void onItemUnchecked() {
        showSelectAll();
    }

    default <K extends ModuleConfig> K getModel(Class<K> moduleConfig) {
        return getConfig(moduleConfig);
    }

    default void refreshList() {
        refreshView();
    }

    default void showLoading(String message) {
        showLoadingDialogWithMessage(message);
    }

    default void showProgress() {
        showLoadingDialog();
    }

    default void showError(String message) {
        hideLoading();
        showSnackBarMessage(message);
    }

    /** Scans are bound to the screen's lifecycle already; nothing more to keep. */
    default void addDisposable(Disposable disposable) {
    }

    /** A format was picked by its scanned code: the list shows it. */
    default void onFormatChanged() {
        refreshView();
    }

    /** A new group was added: it opens. */
    default void onGroupAdded(boolean manualAddAction, int index) {
        openWmsGroup(manualAddAction, index);
    }

    /** The online check answered: a failure is shown. */
    default void onServerChecked(boolean available, String message) {
        if (!available && message != null && !message.isEmpty()) {
            showSnackBarMessage(message);
        }
    }
}
