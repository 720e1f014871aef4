package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;

import io.reactivex.Observable;

import java.util.List;

/**
 * The basic capture screen's presenter (WmsDataCapturePresenter) under the names BasicFragment
 * calls; each answers through the capture presenter's own.
 */
public interface BasicPresenter extends WmsDataCaptureContractPresenter {

    /** The presenter's set-up, for a screen that made its presenter itself. */
    default void start() {
        onInit(new Bundle());
    }

    default void changeBusinessEntity(BusinessEntity entity, WmsLookupResult location) {
        onBusinessEntitySelected(entity, location);
    }

    default void changeLocation(WmsLookupResult location) {
        applyWmsConfig(location);
    }

    default void switchLineMode(boolean online, boolean isUserSelected) {
        onUploadModeChanged(online, isUserSelected);
    }

    default void uploadGroups(String date, LookupResult user) {
        uploadSelectedGroups(date, user);
    }

    default void uploadAsDraft(String date, LookupResult user, List<WmsGroup> failedGroups) {
        submitFailedGroups(date, user, failedGroups);
    }

    default void deleteUploadedGroups() {
        removeUploadedGroups();
    }

    default LookupParams getUserLookup() {
        return createUserLookupConfig();
    }

    default void addGroup() {
        addNewGroup();
    }

    /** The location search (after an entity pick, that entity's locations). */
    default FormatSearchConfig getLookupRequest() {
        return createFormatSearchConfig();
    }

    default BusinessEntityLookup getLookupBuilder() {
        return createBusinessEntityLookup();
    }

    /** The target (barcode format) list; manual formats only when asked. */
    default WmsLookupDataSource getTargetLookup(boolean manualOnly) {
        return createFormatLookup(manualOnly);
    }

    default void clearAll() {
        clearGroups();
    }

    default void setAllSelected(WmsDataCaptureFragment.OperateMode mode, boolean selected) {
        setSelectionState(mode, selected);
    }

    default void handleGroupClick(int position) {
        onGroupClicked(position);
    }

    default boolean hasScannedData() {
        return hasGroups();
    }

    default List<WmsGroup> getWmsGroups() {
        return getGroups();
    }

    /** The user's plain-barcode table as the server sends it. */
    default Observable<String> queryInfo() {
        return fetchUserDataJson();
    }

    /** A target picked from the list or by its code: it becomes the current format. */
    default void onLookupResult(WmsLookupSearchEvent event) {
        onFormatScanEvent(event);
    }

    default void onScan(WmsScannerEvent event) {
        handleScannerEvent(event);
    }

    default void onQueryFinished(QueryFinishedEvent event) {
        handleQueryFinishedEvent(event);
    }

    default boolean checkUpload() {
        return hasUploadSelection();
    }
}
