/*
 * Declares the presenter calls that drive the WMS capture screen. The default methods give
 * screen-side names that each forward to one abstract presenter method, passing their arguments
 * through unchanged. An implementation therefore supplies only the abstract set, and the screen
 * can call either name. Set-up runs through init, which forwards to onInit, before the other calls
 * use the groups.
 */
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
 * The WMS capture screen's presenter (WmsDataCapturePresenter). The screen calls some methods
 * under its own names; those are given here and answer through the presenter's.
 */
public interface WmsDataCaptureContractPresenter extends BasePresenter {

    /** BaseMobileFragment's set-up call: the presenter takes the screen's groups. */
    @Override
    default void init(Bundle bundle) {
        // The saved-state bundle goes to onInit as it is, and may be null on a first start.
        onInit(bundle);
    }

    void onInit(Bundle savedInstanceState);

    boolean hasGroups();

    boolean canUploadAll();

    String getUserDescription();

    void applyWmsConfig(WmsLookupResult result);

    void onBusinessEntitySelected(BusinessEntity entity, WmsLookupResult result);

    boolean isDifferentEntity(BusinessEntity entity);

    boolean isDifferentLocation(WmsLookupResult result);

    void onDateSelected(QueryFinishedEvent event);

    void onFormatLookupEvent(WmsLookupSearchEvent event);

    void onFormatScanEvent(WmsLookupSearchEvent event);

    void onUnsupportedEvent(UnsupportedEvent event);

    void onScanCode(String code);

    void submitSelectedGroups(String date, LookupResult salesRep);

    void uploadSelectedGroups(String date, LookupResult salesRep);

    void retryFailedGroups(String date, LookupResult salesRep, List<WmsGroup> groups);

    void submitFailedGroups(String date, LookupResult salesRep, List<WmsGroup> groups);

    void deleteSelectedGroups();

    void removeUploadedGroups();

    void clearGroups();

    void setSelectionState(WmsDataCaptureFragment.OperateMode mode, boolean selected);

    boolean hasUploadSelection();

    String getLocation();

    void lookupScanCode(String codeText, boolean isBarcode);

    List<WmsGroup> getGroups();

    boolean isOnlineMode();

    void toggleOnlineMode();

    void onUploadModeChanged(boolean normalMode, boolean isUserSelected);

    void loadProductLookup();

    BusinessEntityLookup createBusinessEntityLookup();

    LookupParams createUserLookupConfig();

    WmsLookupDataSource createFormatLookup(boolean fromScan);

    WmsLookupDataSource createManualFormatLookup();

    FormatSearchConfig createFormatSearchConfig();

    boolean isManualEntryEnabled();

    void addNewGroup();

    void onGroupClicked(int position);

    Observable<String> fetchUserDataJson();

    String getBusinessEntityCode();

    boolean isOfflineAvailable();

    // ---- the screen's names

    default boolean canExit() {
        // Leaving the screen is allowed exactly when canUploadAll answers true; there is no
        // separate exit rule.
        return canUploadAll();
    }

    default boolean isBusinessEntityChanged(BusinessEntity entity) {
        return isDifferentEntity(entity);
    }

    default boolean isLocationChanged(WmsLookupResult result) {
        return isDifferentLocation(result);
    }

    default void onEntitySelected(BusinessEntity entity, WmsLookupResult result) {
        onBusinessEntitySelected(entity, result);
    }

    default boolean hasSelectedGroups() {
        // Answers with the upload selection, so groups chosen for other operations do not count
        // here.
        return hasUploadSelection();
    }

    default boolean isOnline() {
        return isOnlineMode();
    }

    default void searchLocation(String code, boolean isBarcode) {
        // The code and the barcode flag go to lookupScanCode unchanged, so the location search and
        // the scan lookup share one path.
        lookupScanCode(code, isBarcode);
    }

    /** The format lookup of the add button (manual input: manual formats only). */
    default WmsLookupDataSource getRecordListConfig() {
        // With manual entry on, the add button offers the manual format lookup; otherwise it
        // offers the normal format lookup with fromScan false. For example, if
        // isManualEntryEnabled answers false, createFormatLookup(false) is called.
        return isManualEntryEnabled() ? createManualFormatLookup() : createFormatLookup(false);
    }

    default FormatSearchConfig getSearchConfig() {
        return createFormatSearchConfig();
    }

    default BusinessEntityLookup getBusinessEntityLookup() {
        return createBusinessEntityLookup();
    }

    default void handleLookupSearchEvent(WmsLookupSearchEvent event) {
        // Lookup events from the screen always go to the format handler, never to
        // onFormatScanEvent.
        onFormatLookupEvent(event);
    }

    default void handleQueryFinishedEvent(QueryFinishedEvent event) {
        // A finished query is treated as the chosen date.
        onDateSelected(event);
    }

    default void handleScannerEvent(WmsScannerEvent event) {
        // Only the scanned code from the event reaches the presenter; nothing else in the event is
        // passed on.
        onScanCode(event.getCode());
    }
}
