package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import java.util.List;

/**
 * The basic capture screen (BasicFragment) as its presenter (WmsDataCapturePresenter) sees it: the
 * capture view's names answer through the screen's own.
 */
public interface BasicView extends WmsDataCaptureView, WmsGroupListener {

    void refreshData();

    void openGroupFragment(boolean isAdd, int pos);

    /** Shows the target (the chosen barcode format). */
    void refreshTarget();

    void onUploadResult(boolean success, String date, LookupResult user, List<WmsGroup> failedGroups);

    void addChildFragment(BaseMobileFragment fragment);

    default <K extends ModuleConfig> K getModule(Class<K> moduleConfig) {
        return getConfig(moduleConfig);
    }

    default <K extends SearchBean> void openLookup(SearchLoader<K> searchLoader) {
        openSearchLoader(searchLoader);
    }

    default void showLookup(BaseMobileFragment fragment) {
        addChildFragment(fragment);
    }

    @Override
    default void refreshList() {
        refreshData();
    }

    @Override
    default void openWmsGroup(boolean manualAddAction, int index) {
        openGroupFragment(manualAddAction, index);
    }

    @Override
    default void onUploadFinished(boolean success, String date, LookupResult user, List<WmsGroup> failedGroups) {
        onUploadResult(success, date, user, failedGroups);
    }

    /** A format picked by its code (scanned or typed) or from the list is the new target. */
    @Override
    default void onFormatChanged() {
        refreshTarget();
    }

    @Override
    default void onDataReset() {
    }

    @Override
    default void onLevelChanged(int level) {
    }
}
