/*
 * Declares the group screen's presenter contract in two layers: abstract methods that the
 * presenter implements, and default methods that give the screen's own names. Every default
 * forwards to exactly one abstract method and adds no logic. An implementation therefore overrides
 * only the abstract method, and all its aliases follow.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import java.util.List;

import io.reactivex.Observable;

/**
 * The basic-capture group screen's presenter (WmsGroupPresenter) as BasicGroupFragment and its
 * footer adapter see it: the presenter's own methods, and the screen's names for them.
 */
public interface BasicGroupPresenter extends BasePresenter {

    void initFromBundle(Bundle bundle);

    List<AppSettingFooter> getFooters();

    String getFormatName();

    BarcodeFormat getBarcodeFormat();

    String getStatusName();

    String getLocation();

    String getTarModuleName();

    WmsGroup getGroup();

    int getPosition();

    int getSelectedIndex();

    boolean isManualInputMethod();

    List<WmsData> getWmsData();

    void syncGroup();

    void setAllChecked(boolean checked);

    void deleteChecked();

    LookupParams getUserLookupParams();

    boolean hasNoData();

    /**
     * searchKey and lastCount may be null, as their annotations allow; the results come back as an
     * Observable the caller subscribes to.
     */
    Observable<List<LookupSearch>> searchLookup(@NonNull AppSettingFooter footer, @Nullable String searchKey, @Nullable Integer lastCount);

    void scanCode(String barCode);

    void setFooterLookup(AppSettingFooter footer, @Nullable LookupSearch search);

    void onLookupSelected(WmsLookupSearchEvent event);

    void selectFooter(AppSettingFooter footer);

    void selectFooterOnly(AppSettingFooter footer);

    void openLookup(AppSettingFooter footer);

    AppSettingFooter findFooter(String fieldName);

    AppSettingFooter getQtyPattern();

    void onWmsDataSaved(WmsDataSaveEvent event);

    void onFooterTextChanged(AppSettingFooter footer, Object o, CharSequence text);

    void manualAdd();

    void submit(String date, LookupResult workDesc);

    void saveDraft(LookupResult workDesc);

    boolean canSubmit();

    void searchFooterLookup(String quickSearch);

    void validateWmsData();

    /**
     * Bridges BasePresenter.init, which BaseMobileFragment calls with the fragment's arguments, to
     * initFromBundle, so implementations set up there instead of overriding init.
     */
    default void init(Bundle bundle) {
        initFromBundle(bundle);
    }

    /**
     * Leaving the screen runs syncGroup; an override of onExit that does not call it drops that
     * step.
     */
    default void onExit() {
        syncGroup();
    }

    default boolean isManualInput() {
        return isManualInputMethod();
    }

    default void addManualData() {
        manualAdd();
    }

    default WmsGroup getWmsGroup() {
        return getGroup();
    }

    default LookupParams getUserLookup() {
        return getUserLookupParams();
    }

    default void searchBarcode(String code) {
        scanCode(code);
    }

    default void saveAsDraft(LookupResult workDesc) {
        saveDraft(workDesc);
    }

    default void uploadGroup(String date, LookupResult workDesc) {
        submit(date, workDesc);
    }

    /**
     * getFormatDesc and getGroupName both answer with getFormatName, so overriding that one method
     * changes the format description and the group name together.
     */
    default String getFormatDesc() {
        return getFormatName();
    }

    default String getGroupName() {
        return getFormatName();
    }

    default AppSettingFooter getDataSetting() {
        return getQtyPattern();
    }

    default List<WmsData> getWmsDataList() {
        return getWmsData();
    }

    default List<AppSettingFooter> getFooterList() {
        return getFooters();
    }

    /** Revalidates the rows against the source document and refreshes the list. */
    default void refresh() {
        validateWmsData();
    }

    /**
     * The group index is the selected index, not getPosition; the two are separate values on the
     * presenter.
     */
    default int getGroupIndex() {
        return getSelectedIndex();
    }

    default String getGroupUploaded() {
        // Gives the status as display text, not as a boolean upload flag.
        return getStatusName();
    }

    /** A code read by the input scanner for the current footer (request 1002). */
    default void onScanResult(String code) {
        searchFooterLookup(code);
    }

    default AppSettingFooter getFooter(String fieldName) {
        return findFooter(fieldName);
    }

    /**
     * updateFooter and updateValue are the same call; both hand the raw value and its shown text
     * to onFooterTextChanged.
     */
    default void updateFooter(AppSettingFooter footer, Object value, CharSequence text) {
        onFooterTextChanged(footer, value, text);
    }

    default void updateValue(AppSettingFooter footer, Object value, CharSequence text) {
        onFooterTextChanged(footer, value, text);
    }

    default void onWmsLookupResult(WmsLookupSearchEvent event) {
        onLookupSelected(event);
    }

    default boolean isDataEmpty() {
        return hasNoData();
    }

    default boolean canUpload() {
        return canSubmit();
    }

    /** The footer a hardware scan fills (the code then comes as request 1002). */
    default void processBlueScan(AppSettingFooter footer) {
        // The two scan paths differ only in the select method they call: selectFooterOnly here,
        // selectFooter in startScan.
        selectFooterOnly(footer);
    }

    /** Opens the camera scanner for the footer. */
    default void startScan(AppSettingFooter footer) {
        selectFooter(footer);
    }

    /**
     * A null search is passed on unchanged to setFooterLookup.
     */
    default void applyLookupResult(AppSettingFooter footer, @Nullable LookupSearch search) {
        setFooterLookup(footer, search);
    }
}
