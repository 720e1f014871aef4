package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import java.util.List;

/**
 * The presenter of one WMS group's screen (WmsScanPresenter2). The screen (WmsGroupFragment) calls
 * some methods under its own names; those are given here and answer through the presenter's.
 */
public interface WmsScanContract extends BasePresenter {

    /** BaseMobileFragment's set-up call: the presenter opens the group the arguments name. */
    @Override
    default void init(Bundle bundle) {
        loadState(bundle);
    }

    void loadState(Bundle bundle);

    /** Uploads the group with the date and user; a format that asks for drafts uploads a draft. */
    void saveGroup(String tDate, LookupResult user);

    void uploadDraft(LookupResult user);

    void submitScanCode(String s);

    int getGroupIndex();

    WmsGroup getGroup();

    String getFormatLabel();

    void addManualItem();

    boolean isManualInput();

    BarcodeFormat getFormat();

    LookupParams getLookupParams();

    String getLocation();

    AppSettingFooter getQtyPattern();

    boolean isTicked();

    String getStatusName();

    String getTargetModuleName();

    List<WmsData> getWmsDataList();

    void onWmsDataSaved(WmsDataSaveEvent event);

    void setAllChecked(boolean checked);

    void deleteCheckedData();

    // ---- the screen's names

    default void onBarcodeInput(String code) {
        submitScanCode(code);
    }

    default void upload(String tDate, LookupResult user) {
        saveGroup(tDate, user);
    }

    default void uploadAsDraft(LookupResult user) {
        uploadDraft(user);
    }

    default void addData() {
        addManualItem();
    }

    default void setAllSelected(boolean selected) {
        setAllChecked(selected);
    }

    default void deleteSelected() {
        deleteCheckedData();
    }

    default BarcodeFormat getBarcodeFormat() {
        return getFormat();
    }

    default LookupParams getUserLookup() {
        return getLookupParams();
    }

    default String getFormatDesc() {
        return getFormatLabel();
    }

    default String getGroupName() {
        return getFormatLabel();
    }

    default String getGroupUploaded() {
        return getStatusName();
    }

    /** The quantity pattern of the rows (scale, label) for the row list. */
    default AppSettingFooter getFieldSettings() {
        return getQtyPattern();
    }

    /** Nothing to upload: no rows, or the group is uploaded already. */
    default boolean hasNoDataToUpload() {
        return ListUtils2.isEmpty(getWmsDataList()) || isTicked();
    }
}
