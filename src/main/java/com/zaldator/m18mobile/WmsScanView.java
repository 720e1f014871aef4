/*
 * Declares the row editor's presenter contract: the abstract methods carry the work, and the
 * default methods give the editor and its field adapter their own names, each forwarding one call
 * unchanged. Three defaults do a little more: showScanProgress turns a possibly null flag into
 * false, saveImageCode builds an image address before fetching, and updateHtml reuses the ordinary
 * field update. An implementation overrides only the abstract methods, so a caller's new name
 * needs just a new default here.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.lzy.imagepicker.bean.ImageItem;
import com.torrivia.scopestorage.core.bean.Content;
import com.zaldator.m18base.custom.view.keyValue.KeyValue;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * The presenter of a WMS row editor (WmsScanPresenter). The editor (WmsDataFragment) and its field
 * adapter call some methods under their own names; those are given here and answer through the
 * presenter's.
 */
public interface WmsScanView extends BasePresenter {

    /** BaseMobileFragment's set-up call: the presenter takes the row, its format and its group. */
    @Override
    default void init(Bundle bundle) {
        // Set-up and restore share one path, so a first open and a re-creation after a state save
        // read the row, format and group the same way.
        restoreState(bundle);
    }

    void restoreState(Bundle savedInstanceState);

    boolean isEditable();

    void setCurrentFooter(AppSettingFooter currentFooter);

    List<KeyValue> getDisplayKeyValues();

    /**
     * Boxed, so it can be null; the editor reads it through showScanProgress, which treats null as
     * not scanned.
     */
    Boolean isGroupScanned();

    List<AppSettingFooter> getFooters();

    String getFinalizedText();

    String getScannedText();

    String getQtyText();

    String getLocation();

    AppSettingFooter findFooterByField(String fieldName);

    void updateFieldValue(AppSettingFooter footer, Object value, CharSequence content);

    WmsGroup getGroup();

    Observable<List<LookupSearch>> lookupSearch(AppSettingFooter footer, String text, Integer page);

    void selectFooter(AppSettingFooter footer);

    boolean isDirty();

    void onLookupResult(AppSettingFooter footer, LookupSearch result);

    void onFieldChanged(WmsLookupSearchEvent event);

    void saveWmsData();

    String[] splitUniqueCodes();

    String getUnitId();

    void openLookup(AppSettingFooter footer);

    void lookupScanCode(String scanCode);

    Map<String, String> getDisplayData();

    void loadDataById(long id);

    void fetchImageFromUrl(String url);

    void uploadImageItem(String fieldName, ImageItem imageItem);

    void uploadContentFile(String fieldName, Content content);

    String getProductLabel();

    // ---- the field adapter's names

    default Observable<List<LookupSearch>> searchLookup(AppSettingFooter footer, String text, Integer page) {
        return lookupSearch(footer, text, page);
    }

    default void onLookupSelected(AppSettingFooter footer, LookupSearch result) {
        onLookupResult(footer, result);
    }

    default void saveValue(AppSettingFooter footer, Object value, CharSequence content) {
        updateFieldValue(footer, value, content);
    }

    /** A file field's file is downloaded by its id. */
    default void saveFileId(long fileId) {
        // The id goes to loadDataById unchanged, so file downloads share that loader's handling.
        loadDataById(fileId);
    }

    /** An image field's image is downloaded by its code. */
    default void saveImageCode(String imageCode) {
        // The address is built from the module's base URL and the code, so the image comes from
        // whichever server the module points at.
        fetchImageFromUrl(UrlUtils.getImageUrl(ModuleKeyUtils.getBaseUrl(), imageCode));
    }

    /** The camera scans into this field. */
    default void startScan(AppSettingFooter footer) {
        // The camera path goes through selectFooter, while a hardware scanner's field goes through
        // setCurrentFooter.
        selectFooter(footer);
    }

    /** A hardware scanner's text for this field follows as a WmsScanEvent. */
    default void onBlueScanned(AppSettingFooter footer) {
        setCurrentFooter(footer);
    }

    // ---- the editor's names

    default void save() {
        saveWmsData();
    }

    default List<AppSettingFooter> getFields() {
        return getFooters();
    }

    default AppSettingFooter getFooter(String fieldName) {
        return findFooterByField(fieldName);
    }

    default boolean isBarcodeChanged() {
        return isDirty();
    }

    default boolean showScanProgress() {
        // Boolean.TRUE.equals turns a null from isGroupScanned into false without an unboxing
        // NullPointerException: null gives false, FALSE gives false, TRUE gives true.
        return Boolean.TRUE.equals(isGroupScanned());
    }

    default String[] getDisplays() {
        return splitUniqueCodes();
    }

    default List<KeyValue> getDisplayItems() {
        return getDisplayKeyValues();
    }

    default Map<String, String> getDisplayValues() {
        return getDisplayData();
    }

    /**
     * In the editor the description is the product label, not the format label that
     * WmsScanContract's method of the same name returns.
     */
    default String getFormatDesc() {
        return getProductLabel();
    }

    default String getScanned() {
        return getScannedText();
    }

    default String getFinalized() {
        return getFinalizedText();
    }

    default String getQty() {
        return getQtyText();
    }

    default String getUnit() {
        return getUnitId();
    }

    default void onBarcodeScanned(String code) {
        lookupScanCode(code);
    }

    default void onLookupSearch(WmsLookupSearchEvent event) {
        onFieldChanged(event);
    }

    default void setFieldContent(String fieldName, Content content) {
        uploadContentFile(fieldName, content);
    }

    default void addFieldImage(String fieldName, ImageItem imageItem) {
        uploadImageItem(fieldName, imageItem);
    }

    /**
     * The HTML becomes the field's stored value and desc its shown text, through the same update
     * any other field uses.
     */
    default void updateHtml(AppSettingFooter footer, String html, String desc) {
        updateFieldValue(footer, html, desc);
    }
}
