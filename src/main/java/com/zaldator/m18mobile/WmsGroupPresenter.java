/*
 * Drives the screen for one WmsGroup. It loads the group and its barcode format from the
 * repository and turns the format's basic fields into editable footers. It then keeps the footer
 * values, the group's basic field map and each row's source fields in step. A scanned barcode goes
 * through an Rx chain that parses it, rejects duplicates, attaches a format and checks its beId
 * before a row is added; rows from the row editor come back through onWmsDataSaved.
 * validateWmsData marks rows whose product code is not among the group's product lookup results
 * and sets PROFAIL, which makes submit and saveDraft refuse to upload. initFromBundle must run
 * first, because most methods read wmsGroup, barcodeFormat or footers, which it sets.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.FormatField;
import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsUploadResult;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the per-screen state in its fields. The group list, barcode formats, scan codes, saved
 * codes and mode flags are read from the repository that the view supplies.
 */
public class WmsGroupPresenter implements BasicGroupPresenter {
    /**
     * Supplies strings, the context, the lifecycle binding, the loading and error display,
     * refreshes, and the component lookup that getRepository uses.
     */
    public BasicGroupView view;

    /**
     * Built in initFromBundle from the patterns of the format's basic fields. The objects are the
     * patterns themselves, so any change to a footer also changes the format's pattern.
     */
    public List<AppSettingFooter> footers;
    /**
     * The group being edited. After an upload with a failed result, mergeSaveGroups or
     * mergeUploadGroups replaces it with the failed result group.
     */
    public WmsGroup wmsGroup;
    public BarcodeFormat barcodeFormat;
    /**
     * The tarField of the format's basic field whose tarField contains "sourceId". It stays ""
     * when no field matches, and source values are then stored under the "" key.
     */
    public String sourceFieldName = "";
    /**
     * Read from the bundle, and moved to the failed group's index after an upload that returns a
     * failure.
     */
    public int selectedIndex;
    /**
     * Set by selectFooter and selectFooterOnly. searchFooterLookup reads it without a null check,
     * so one of those methods must run first.
     */
    public AppSettingFooter currentFooter;
    public boolean manualInputMethod;

    public WmsGroupPresenter(BasicGroupView view) {
        this.view = view;
    }

    /**
     * Stores the value and both descriptions exactly as given, with none of the per-type
     * conversion that setFooterValue does, and then redraws all footers.
     */
    public final void applyFooterValue(AppSettingFooter footer, Object value, String bDesc, String dDesc) {
        footer.setValue(value);
        footer.setbDesc(bDesc);
        footer.setdDesc(dDesc);
        view.refreshFooters();
    }

    public final WmsGroup getWmsGroup(int index) {
        List<WmsGroup> groups = getRepository().getWmsGroups();
        // An index outside the list gives null. initFromBundle dereferences the result on the next
        // step, so the bundle index has to be in range.
        if (index >= 0 && index < groups.size()) {
            return groups.get(index);
        }
        return null;
    }

    public final void initFooterValues() {
        // Each footer's value is chosen in three layers: a default by item type, then the group's
        // basic field data, then a display text from buildFooterDisplayMap that replaces both
        // descriptions. For example, a type 8 footer whose basic value is "3.5" starts at the
        // default number, takes "3.5", and setFooterValue parses that to 3.5.
        Map<String, Object> basicDatas = wmsGroup.getBasicFieldsData();
        Map<String, String> formatDescsMap = WmsScanUtils.buildFooterDisplayMap(footers, basicDatas);
        // With null or empty footers nothing is set. The display map above is still built first.
        if (footers != null && footers.size() > 0) {
            for (AppSettingFooter footer : footers) {
                Object value = null;
                String dDesc = "";
                String bDesc = "";
                switch (footer.getItemType()) {
                    case 2:
                        dDesc = "1900-01-01";
                        value = dDesc;
                        break;
                    case 5:
                        value = true;
                        dDesc = String.valueOf(value);
                        break;
                    case 8:
                    case 9:
                        // For types 8 and 9 the default number is formatted with the footer's own
                        // scale. This is the same fallback that setFooterValue uses for an empty
                        // value.
                        value = WmsScanUtils.defaultNumber(footer);
                        dDesc = DescFormat.format((Double) value, footer.getScale());
                        break;
                    case 13:
                        dDesc = "00:00:00";
                        value = dDesc;
                        break;
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                    case 10:
                    case 11:
                    case 7:
                    default:
                        break;
                }
                // initFromBundle renames the source pattern to "sourceId", so this footer reads
                // the "sourceId" key of the basic data rather than a key named after the footer.
                if (footer.getFieldName().contains("sourceId")) {
                    value = basicDatas.get("sourceId");
                } else if (basicDatas.containsKey(footer.getFieldName())) {
                    value = basicDatas.get(footer.getFieldName());
                }
                // A display text found for the field overrides the type default for both bDesc and
                // dDesc.
                if (formatDescsMap.containsKey(footer.getFieldName())) {
                    bDesc = formatDescsMap.get(footer.getFieldName());
                    dDesc = bDesc;
                }
                // setFooterValue builds dDesc from the value for most types. So the descriptions
                // chosen here count only for types 5, 7 and 12.
                setFooterValue(footer, value, bDesc, dDesc);
            }
        }
    }

    /**
     * Fetched from the view on each call rather than cached. Every shared list, such as the
     * groups, formats and scan codes, is read through this object.
     */
    public final WmsDataRepository getRepository() {
        return view.getComponent(WmsDataRepository.class);
    }

    /**
     * Order matters here: the group is resolved before its format, and the format before the scan
     * count, the footers and the manual add. The bundle index must point into the repository's
     * group list.
     */
    @Override
    public void initFromBundle(Bundle bundle) {
        // Missing keys fall back to false and to index 0.
        manualInputMethod = bundle.getBoolean("manualInputMethod", false);
        selectedIndex = bundle.getInt("wmsGroupIndex", 0);
        wmsGroup = getWmsGroup(selectedIndex);
        // The group's format id must resolve in the repository, because the lines that follow use
        // the format without a null check.
        barcodeFormat = getRepository().getFormat(wmsGroup.getFormatId());
        // The format's scan count is copied into the repository before any footer is built.
        getRepository().setScanNum(barcodeFormat.getScanNum());
        footers = new ArrayList<>();
        if (barcodeFormat.getBasicFields() != null) {
            // Each basic field that has a pattern becomes one footer, kept in field order. Fields
            // with no pattern get no footer.
            for (FormatField field : barcodeFormat.getBasicFields()) {
                // If several fields match, the last one sets sourceFieldName. Its pattern is
                // renamed "sourceId" so that the contains("sourceId") checks elsewhere treat it as
                // the source footer.
                if (field.getTarField().contains("sourceId")) {
                    sourceFieldName = field.getTarField();
                    if (field.getPattern() != null) {
                        field.getPattern().setFieldName("sourceId");
                    }
                }
                if (field.getPattern() != null) {
                    footers.add(field.getPattern());
                }
            }
        }
        for (AppSettingFooter footer : footers) {
            // Footers are read-only once the group has the TICK status, and editable in every
            // other status.
            footer.setEdit(wmsGroup.getStatus() != WmsGroup.Status.TICK);
        }
        initFooterValues();
        // A manual-add request opens a blank row editor once the footers and source field are set.
        if(bundle.getBoolean("wmsManualAddAction", false)){
            manualAdd();
        }
    }

    /**
     * Normalizes a value by item type. Example: type 1 with 42 gives value 42 and dDesc "42". Type
     * 5 with null gives false. Type 9 with "" falls back to the default number. An item type with
     * no case here leaves the footer unchanged.
     */
    public void setFooterValue(@NonNull AppSettingFooter footer, @Nullable Object value, String bDesc, String dDesc) {
        switch (footer.getItemType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 10:
            case 11:
            case 13:
                // Null becomes "" so the displayed text is empty rather than "null". The bDesc and
                // dDesc arguments are not used for these types.
                if (value == null) {
                    value = "";
                }
                String sValue = String.valueOf(value);
                footer.setValue(value);
                footer.setdDesc(sValue);
                break;
            case 5:
                // A missing value is stored as false. The display text still comes from dDesc.
                footer.setValue(value == null ? false : value);
                footer.setdDesc(dDesc);
                break;
            case 7:
                // Type 7 keeps the value and both descriptions exactly as passed.
                footer.setValue(value);
                footer.setbDesc(bDesc);
                footer.setdDesc(dDesc);
                break;
            case 8:
            case 9:
                double dValue;
                // A null or empty value falls back to the field's default number, as in
                // initFooterValues. Any other value's text is parsed as a double, so non-numeric
                // text throws NumberFormatException.
                if (value == null || String.valueOf(value).isEmpty()) {
                    dValue = WmsScanUtils.defaultNumber(footer);
                } else {
                    dValue = Double.parseDouble(String.valueOf(value));
                }
                // The value is stored as a double even when it arrived as text, and the display
                // text is rounded to the footer's scale.
                footer.setValue(dValue);
                footer.setdDesc(DescFormat.format(dValue, footer.getScale()));
                break;
            case 12:
                footer.setValue(value);
                footer.setdDesc(dDesc);
                break;
        }
    }

    public void refreshData(Context context) {
        getRepository().refresh(context);
    }

    @Override
    public List<AppSettingFooter> getFooters() {
        return footers;
    }

    @Override
    public String getFormatName() {
        // The group's format description and code, joined by DescFormat.
        return DescFormat.formatDescAndCode(wmsGroup.getFormatDesc(), wmsGroup.getFormatCode());
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    @Override
    public String getStatusName() {
        // The enum constant's name, for example "TICK".
        return wmsGroup.getStatus().name();
    }

    @Override
    public String getLocation() {
        return DescFormat.formatDescAndCode(wmsGroup.getLocDesc(), wmsGroup.getLocCode());
    }

    @Override
    public String getTarModuleName() {
        // The format holds a message key, which LanguageProvider turns into display text.
        return LanguageProvider.getMessage(barcodeFormat.getTarModuleMess());
    }

    @Override
    public WmsGroup getGroup() {
        return wmsGroup;
    }

    @Override
    public int getPosition() {
        // getPosition and getSelectedIndex return the same index, and an upload failure can move
        // it.
        return selectedIndex;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public boolean isManualInputMethod() {
        return manualInputMethod;
    }

    @Override
    public List<WmsData> getWmsData() {
        return wmsGroup.getWmsData();
    }

    @Override
    public void syncGroup() {
        // Writes the current group object back into the repository's group list through
        // updateGroup.
        WmsScanUtils.updateGroup(getRepository().getWmsGroups(), wmsGroup);
    }

    @Override
    public void setAllChecked(boolean checked) {
        // An empty group leaves nothing to mark.
        if (ListUtils2.isEmpty(wmsGroup.getWmsData())) {
            return;
        }
        for (WmsData data : wmsGroup.getWmsData()) {
            data.setChecked(checked);
        }
    }

    @Override
    public void deleteChecked() {
        if (!ListUtils2.isEmpty(wmsGroup.getWmsData())) {
            // Removing through the iterator lets rows be dropped during the loop without a
            // ConcurrentModificationException.
            Iterator<WmsData> it = wmsGroup.getWmsData().iterator();
            while (it.hasNext()) {
                WmsData data = it.next();
                if (data.isChecked()) {
                    // uniqueCodeInfo is comma-separated text. A row without the key gives the text
                    // "null".
                    String uniqueCodesStr = String.valueOf(data.getData().get("uniqueCodeInfo"));
                    String[] uniqueCodes = uniqueCodesStr.split(",");
                    int len = uniqueCodes.length;
                    for (int i = 0; i < len; i++) {
                        // Only the pieces at even positions are released from the repository's
                        // scan codes. For "A,1,B,2", A and B are released, so those barcodes can
                        // be scanned again.
                        if (i % 2 == 0) {
                            getRepository().removeScanCode(uniqueCodes[i]);
                        }
                    }
                    it.remove();
                }
            }
        }
        // Validation and the repository refresh run even when nothing was checked or removed.
        validateWmsData();
        refreshData(view.getContext());
    }

    @Override
    public LookupParams getUserLookupParams() {
        return new LookupParams(view.getString(R.string.m18erptrdg_label_user), "wmsGroup.userId", "user", 0L);
    }

    @Override
    public boolean hasNoData() {
        // Assumes the group's row list is never null.
        return wmsGroup.getWmsData().isEmpty();
    }

    @Override
    public Observable<List<LookupSearch>> searchLookup(@NonNull AppSettingFooter footer, @Nullable String searchKey, @Nullable Integer lastCount) {
        // Footers for "pro.barCode" search through the product source, which also takes the beId
        // and the online flag. All other footers use the data source, with the beId passed to the
        // search.
        if (footer.getFieldName().equals("pro.barCode")) {
            WmsProLookupSource source = new WmsProLookupSource(
                    footer.getFieldLabel(), footer.getFieldName(),
                    footer.getLookupType(),
                    footer.getLookupFormatId()
            );
            source.setOnlineMode(getRepository().isOnlineMode());
            source.setBeId(getRepository().getBeId());
            return source.searchSuggestions(searchKey, lastCount);
        } else {
            WmsLookupDataSource source = new WmsLookupDataSource(
                    footer.getFieldLabel(), footer.getFieldName(),
                    footer.getLookupType(),
                    footer.getLookupFormatId()
            );
            source.setOnlineMode(getRepository().isOnlineMode());

            return source.searchByBeId(searchKey, lastCount,getRepository().getBeId());
        }
    }

    public final void updateBasicField(String fieldName, Object value, String desc, String keyDesc) {
        Map<String, Object> map = wmsGroup.getBasicFieldsData();
        // For a source footer the id goes under sourceFieldName and the code under "sourceCode".
        // Picking source id 15 with code X stores 15 and X under those two keys.
        if (fieldName.contains("sourceId")) {
            map.put(sourceFieldName, value);
            map.put("sourceCode", desc);
        } else {
            map.put(fieldName, value);
        }
        // The map is written back, and the source values are then copied into every row.
        wmsGroup.setBasicFieldsData(map);
        syncWmsDataFields();
    }

    public final void syncWmsDataFields() {
        Map<String, Object> map = wmsGroup.getBasicFieldsData();
        // An empty basic map leaves every row untouched.
        if (map == null || wmsGroup.getBasicFieldsData().isEmpty()) {
            return;
        }
        List<WmsData> list = wmsGroup.getWmsData();
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> dmap = list.get(i).getData();
            // Every row's source id and code are overwritten with the basic map's values,
            // including null when the map lacks the key.
            dmap.put(sourceFieldName, map.get(sourceFieldName));
            dmap.put("sourceCode", map.get("sourceCode"));
            list.get(i).setData(dmap);
        }
        wmsGroup.setWmsData(list);
    }

    /**
     * Scanned text either becomes a new row or shows an error message. A group with the TICK
     * status only shows a toast, and empty text is ignored.
     */
    @SuppressLint("CheckResult")
    @Override
    public void scanCode(String barCode) {
        if (wmsGroup.getStatus() == WmsGroup.Status.TICK) {
            Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_upload_over), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(barCode)) {
            return;
        }
        // The steps are listed in this order: parse, reject duplicates and record the unique code,
        // attach the format, then check format and beId. checkBarcodeFormat must follow
        // prepareBarcode because it reads the format that prepareBarcode attaches. A barcode that
        // fails after its unique code was recorded frees the code again.
        Observable.just(true)
                .map(b -> validateAndAddBarcode(WmsScanUtils.parseBarcode(barCode)))
                .flatMap(w -> prepareBarcode(w).map(this::checkBarcodeFormat)
                        .doOnError(e -> getRepository().removeScanCode(w.getUniqueCode())))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe((disposable) -> showSaveError(disposable))
                .doOnNext(w -> onBarcodeError(w))
                .doOnError(e -> onScanFailure(e))
                .doFinally(view::hideLoading)
                .subscribe(w -> saveScannedBarcode(w), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) {
                        // Shows the message of the error that ended the chain, such as the
                        // invalid, duplicate, format or beId messages raised during validation.
                        view.showError(error.getMessage());
                    }
                });
    }

    /**
     * A barcode that could not be parsed arrives as null and is rejected first. A unique code
     * already in the scanned list or the saved list is rejected as a duplicate.
     */
    private WmsBarCode validateAndAddBarcode(WmsBarCode wmsBarCode) throws Exception {
        if (wmsBarCode == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode));
        }
        for (String scanCode : getRepository().getScanCodes()) {
            if (scanCode.equals(wmsBarCode.getUniqueCode())) {
                throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_scan));
            }
        }
        for (String savedCode : getRepository().getSavedCodes()) {
            if (savedCode.equals(wmsBarCode.getUniqueCode())) {
                throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_scan));
            }
        }
        // The code is recorded before its format is known. scanCode's error step removes it again
        // if the format step fails.
        getRepository().addScannedCode(wmsBarCode.getUniqueCode());
        return wmsBarCode;
    }

    @SuppressLint("CheckResult")
    public final Observable<WmsBarCode> prepareBarcode(WmsBarCode wmsBarCode) {
        // The repository's format list is tried first. If that fails, formats are fetched locally
        // or, in remote mode, from the server.
        wmsBarCode.setFormat(getRepository().getFormat(wmsBarCode.getFormatId()));
        if (wmsBarCode.getFormat() == null) {
            if (!getRepository().isRemoteMode()) {
                // The local formats are appended to the repository's list. The first one whose id
                // matches becomes the barcode's format.
                List<BarcodeFormat> formats = LookupService.getFormats(wmsBarCode.getFormatId());
                getRepository().getBarcodeFormats().addAll(formats);
                for (BarcodeFormat format : formats) {
                    // If none matches, the format stays null and checkBarcodeFormat rejects the
                    // barcode.
                    if (wmsBarCode.getFormatId() == format.getId()) {
                        wmsBarCode.setFormat(format);
                        break;
                    }
                }
            } else {
                // In remote mode attachFormat sets the format when the reply arrives. The barcode
                // is passed on only after that.
                return ErpApiClient.getFormats(wmsBarCode.getFormatId()).compose(RxSchedulers.ioToMain()).map((e) -> {
                    attachFormat(wmsBarCode, e);
                    return wmsBarCode;
                });
            }
            return Observable.just(wmsBarCode);
        } else {
            return Observable.just(wmsBarCode);
        }
    }

    private void attachFormat(WmsBarCode wmsBarCode, JSONArray formatsJson) throws Exception {
        // A null parse result is treated as an empty list, so a reply with no formats leaves the
        // barcode's format null.
        List<BarcodeFormat> formats = JSON.parseArray(formatsJson.toJSONString(), BarcodeFormat.class);
        if (formats == null) {
            formats = new ArrayList<>();
        }
        // The fields are initialised before the formats are added to the repository's shared list.
        WmsScanUtils.initAllFormatFields(formats);
        getRepository().getBarcodeFormats().addAll(formats);
        for (BarcodeFormat format : formats) {
            if (wmsBarCode.getFormatId() == format.getId()) {
                wmsBarCode.setFormat(format);
                break;
            }
        }
    }

    /**
     * The null check comes first. The beId comparison would otherwise dereference a missing
     * format.
     */
    private WmsBarCode checkBarcodeFormat(WmsBarCode wmsBarCode) throws Exception {
        BarcodeFormat format = wmsBarCode.getFormat();
        if (format == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
        }
        // The format's beId must equal the repository's beId, which stops a barcode meant for
        // another beId from being added.
        if (format.getBeId() != getRepository().getBeId()) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_barcode_unmatch_with_be));
        }
        return wmsBarCode;
    }

    private void showSaveError(Disposable d) throws Exception {
        // Runs when the scan chain is subscribed and passes its disposable to the view.
        view.onScanSubscribed(d);
    }

    private void onBarcodeError(WmsBarCode wmsBarCode) throws Exception {
        // Runs for each barcode that passed every check, just before it is saved.
        view.hideLoading();
    }

    private void onScanFailure(Throwable e) throws Exception {
        view.hideLoading();
    }

    private void saveScannedBarcode(WmsBarCode wmsBarCode) throws Exception {
        // The new row is built from the barcode and its attached format. Validation afterwards
        // checks the new row's product against the lookup results.
        WmsScanUtils.addDataToGroup(wmsGroup, WmsScanUtils.createWmsDataFromCode(wmsBarCode.getFormat(), wmsBarCode));
        view.refreshList();
        getRepository().refresh(view.getContext());
        validateWmsData();
    }

    @Override
    public void setFooterLookup(AppSettingFooter footer, @Nullable LookupSearch search) {
        // A null search, or a result of another type, clears the footer to a blank result.
        if (search != null && search.getResult() instanceof WmsLookupResult) {
            WmsLookupResult result = (WmsLookupResult) search.getResult();
            setFooterLookupResult(footer, result);
        } else {
            setFooterLookupResult(footer, null);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLookupSelected(WmsLookupSearchEvent event) {
        // The footer is found by the event's field name, and its value and the group's basic data
        // are updated before any source handling.
        AppSettingFooter footer = findFooter(event.getFieldName());
        setFooterLookupResult(footer, event.getResult());
        List<Long> sourceProIds = new ArrayList<>();
        // For a source field in remote mode, the products of the chosen source are fetched from
        // the server and the product search then runs with their ids.
        if (event.getFieldName().contains("sourceId") && getRepository().isRemoteMode()) {
            String sourceType  = barcodeFormat.getSourceType();
            // The source id is sent as text. addSourceProducts appends the returned ids and stores
            // the source id on the group.
            WmsApi.searchProFromSource(sourceType, String.valueOf(event.getResult().getStId()))
                    .map(SourceProListMapper.INSTANCE)
                    .compose(view.getLifecycleProvider().bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(e -> addSourceProducts(sourceProIds, event, e),
                            new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                    view.showError(throwable.getMessage());
                                }
                            });

        } else if (event.getFieldName().contains("sourceId") && !getRepository().isRemoteMode()){
            // In local mode the product ids for the chosen source come from the stored record for
            // its code.
            SourceIdProId sourceIdProId = LookupService.getSourceIdProId(event.getResult().getStCode());
            if(sourceIdProId != null){
                String proId = sourceIdProId.getProId();
                // proId is a bracketed, comma-separated list such as "[1, 2, 3]"
                String[] proIds = proId.substring(1,proId.length()-1).split(",");
                for (String item: proIds) {
                    // Spaces are removed before parsing. A list with no items, "[]", leaves one
                    // empty piece, and Long.valueOf rejects that with a NumberFormatException.
                    sourceProIds.add(Long.valueOf(item.replace(" ", "")));
                }
            }
            // With no stored record the id list stays empty. The local search then keeps no
            // products.
            searchProducts(getRepository().getBeId(), "", sourceProIds);
        }
    }

    @Override
    public void selectFooter(AppSettingFooter footer) {
        // Unlike selectFooterOnly, this also opens the input scanner.
        currentFooter = footer;
        view.openInputScanner();
    }

    @Override
    public void selectFooterOnly(AppSettingFooter footer) {
        currentFooter = footer;
    }

    @Override
    public void openLookup(AppSettingFooter footer) {
        // Product lookups are limited to the source's product ids. In remote mode that list object
        // is handed to the source while it is still being filled.
        List<Long> sourceProIds = getSourceProIds();
        if (footer.getFieldName().equals("pro.barCode")) {
            WmsProLookupSource source = new WmsProLookupSource(
                    footer.getFieldLabel(), footer.getFieldName(),
                    footer.getLookupType(),
                    footer.getLookupFormatId()
            );
            source.setBeId(getRepository().getBeId());
            source.setOnlineMode(getRepository().isOnlineMode());
            source.setTitle(footer.getFieldLabel());
            source.setProIds(sourceProIds);
            view.openLookup(source);
        } else {
            WmsLookupDataSource source = new WmsLookupDataSource(
                    footer.getFieldLabel(), footer.getFieldName(),
                    footer.getLookupType(),
                    footer.getLookupFormatId()
            );
            source.setBeId(getRepository().getBeId());
            source.setOnlineMode(getRepository().isOnlineMode());
            view.openLookup(source);
        }
    }

    public final void setFooterLookupResult(AppSettingFooter footer, @Nullable WmsLookupResult result) {
        if (result == null) {
            // A null result becomes a blank result with id 0, so clearing a footer also clears its
            // basic field.
            result = new WmsProLookupResult("");
            result.setStId(0L);
            result.setStCode("");
            result.setStDesc("");
        }
        // The id goes into the basic data and the code is passed as the description, so for a
        // source footer the code becomes sourceCode.
        updateBasicField(footer.getFieldName(), result.getStId(), result.getStCode(), result.getStDesc());
        // The footer shows the code as its value and bDesc, and the description as its dDesc.
        applyFooterValue(footer, result.getStCode(), result.getStCode(), result.getStDesc());
        view.refreshFooter(footer);
    }

    @Override
    public AppSettingFooter findFooter(String fieldName) {
        // Returns the first footer whose field name matches exactly, or null.
        for (AppSettingFooter footer : footers) {
            if (footer.getFieldName().equals(fieldName)) {
                return footer;
            }
        }
        return null;
    }

    @Override
    public AppSettingFooter getQtyPattern() {
        // Null when the format has no qty field.
        if (barcodeFormat.getQtyField() != null) {
            return barcodeFormat.getQtyField().getPattern();
        }
        return null;
    }

    /**
     * A negative position means a new row. It goes to the top, and a fresh blank row editor opens
     * for the next entry. A position past the end appends. Any save sets the group back to NIL and
     * then revalidates it.
     */
    @Override
    public void onWmsDataSaved(WmsDataSaveEvent event) {
        List<WmsData> groupList = wmsGroup.getWmsData();
        if (event.getPosition() < 0) {
            groupList.add(0, event.getData());
            view.openWmsData(-1,
                    WmsScanUtils.createWmsData(barcodeFormat));
        } else {
            // Example: with 3 rows, position 1 replaces the second row, while position 3 appends
            // as a fourth row.
            if (groupList.size() > event.getPosition()) {
                groupList.set(event.getPosition(), event.getData());
            } else {
                groupList.add(event.getData());
            }
        }
        // The status goes back to NIL first, so that validation decides afresh whether the group
        // is PROFAIL.
        wmsGroup.setStatus(WmsGroup.Status.NIL);
        validateWmsData();
        refreshData(view.getContext());
    }

    @Override
    public void onFooterTextChanged(AppSettingFooter footer, Object o, CharSequence text) {
        // The same text serves as both descriptions. For a source footer it becomes the
        // sourceCode, and o is stored under sourceFieldName.
        updateBasicField(footer.getFieldName(), o, text.toString(), text.toString());
        applyFooterValue(footer, o, text.toString(), text.toString());
    }

    @Override
    public void manualAdd() {
        // A TICK group cannot take new rows. Any other status becomes NIL before the editor opens.
        if (wmsGroup.getStatus() == WmsGroup.Status.TICK) {
            Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_upload_over), Toast.LENGTH_SHORT).show();
            return;
        }
        wmsGroup.setStatus(WmsGroup.Status.NIL);
        Map<String, Object> map = wmsGroup.getBasicFieldsData();
        WmsData newWmsData = WmsScanUtils.createWmsData(barcodeFormat);
        // The format's product and unit fields are read without null checks. Only the qty field is
        // optional.
        newWmsData.setProIdFieldName(barcodeFormat.getProField().getField());
        newWmsData.setUnitIdFieldName(barcodeFormat.getUnitField().getField());
        if (barcodeFormat.getQtyField() != null) {
            newWmsData.setQtyFieldName(barcodeFormat.getQtyField().getField());
        }
        // A new row's data starts with only the source id, the sourceType and the sourceCode, all
        // taken from the group and its format.
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put(sourceFieldName,map.get(sourceFieldName));
        mapData.put("sourceType",barcodeFormat.getSourceType());
        mapData.put("sourceCode",map.get("sourceCode"));
        newWmsData.setData(mapData);
        // Position -1 tells onWmsDataSaved that this is a new row to insert at the top.
        view.openWmsData(-1,newWmsData);
    }

    @SuppressLint("checkResult")
    @Override
    public void submit(String date, LookupResult workDesc) {
        // A format whose action is "saveDraft" hands off entirely to saveDraft.
        if ("saveDraft".equals(barcodeFormat.getAction())) {
            saveDraft(workDesc);
            return;
        }
        // A group with the PROFAIL status is not uploaded.
        if (wmsGroup.getStatus() == WmsGroup.Status.PROFAIL) {
            Toast.makeText(view.getContext(),"Please check the data", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The date is set on the group before it is turned into save maps.
            wmsGroup.setTDate(date);
            List<WmsGroup> groups = new ArrayList<>();
            groups.add(wmsGroup);
            // Uploads this one group with false as toSaveMaps' flag. The reply becomes result
            // groups, mergeSaveGroups swaps them into the repository, and its boolean reaches
            // onSaveDraftComplete.
            WmsApi.upload(WmsScanUtils.toSaveMaps(groups, workDesc, false),
                    false)
                    .compose(RxSchedulers.ioToMain())
                    .map(response -> buildSaveResults(workDesc, groups, response))
                    .map(results -> mergeSaveGroups(groups, results))
                    .compose(view.getLifecycleProvider().bindToLifecycle())
                    .doOnSubscribe(disposable -> showSaving(disposable))
                    .doOnNext(aBoolean -> onDraftSaved(aBoolean))
                    .doOnError(error -> onDraftFailed(error))
                    .doFinally(view::hideLoading)
                    .subscribe(aBoolean -> onSaveDraftComplete(workDesc, aBoolean), new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) {
                            // Upload or merge errors are shown as their message, after the loading
                            // indicator has been hidden.
                            view.showError(throwable.getMessage());
                        }
                    });
        }
    }

    @SuppressLint("checkResult")
    @Override
    public void saveDraft(LookupResult workDesc) {
        List<WmsGroup> groups = new ArrayList<>();
        // The same PROFAIL check as submit, made before any request.
        if (wmsGroup.getStatus() == WmsGroup.Status.PROFAIL) {
            Toast.makeText(view.getContext(),"Please check the data", Toast.LENGTH_SHORT).show();
            return;
        }
        groups.add(wmsGroup);
        // The same upload as submit but with true as toSaveMaps' flag, and with no date set on the
        // group.
        WmsApi.upload(WmsScanUtils.toSaveMaps(groups, workDesc, true),
                false)
                .compose(RxSchedulers.ioToMain())
                .map(response -> {
                    // The reply is parsed into upload results and matched back to the sent groups
                    // by buildUploadResultGroups.
                    List<WmsUploadResult> resultData = JSON.parseArray(response.toJSONString(), WmsUploadResult.class);
                    return WmsScanUtils.buildUploadResultGroups(view.getContext(), workDesc, groups, resultData);
                })
                .map(resultGroups -> mergeUploadGroups(groups, resultGroups))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .doOnSubscribe(disposable -> showUploading(disposable))
                .doOnNext(aBoolean -> onSubmitDone(aBoolean))
                .doOnError(error -> onSubmitError(error))
                .doFinally(view::hideLoading)
                .subscribe(this::onSubmitComplete, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are shown the same way as in submit.
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private void showSaving(Disposable disposable) throws Exception {
        // Both upload chains show the same uploading text. The disposable is not used.
        view.showLoading(view.getString(R.string.m18base_uploading));
    }

    private void onDraftSaved(Boolean success) throws Exception {
        view.hideLoading();
    }

    private void onDraftFailed(Throwable error) throws Exception {
        view.hideLoading();
    }

    private void onSaveDraftComplete(LookupResult workDesc, Boolean aBoolean) throws Exception {
        // After a failed merge wmsGroup is the failed result group, so isDraft is read from that
        // group.
        view.onUploadComplete(aBoolean, wmsGroup.isDraft(), workDesc);
        refreshData(view.getContext());
    }

    private void showUploading(Disposable d) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading));
    }

    private void onSubmitDone(Boolean success) throws Exception {
        view.hideLoading();
    }

    private void onSubmitError(Throwable error) throws Exception {
        view.hideLoading();
    }

    private void onSubmitComplete(Boolean success) throws Exception {
        // Reports with true as the draft flag and no work description.
        view.onUploadComplete(success, true, null);
        refreshData(view.getContext());
    }

    @Override
    public boolean canSubmit() {
        // Shows the same warning as submit and saveDraft, but uploads nothing.
        if(wmsGroup.getStatus() == WmsGroup.Status.PROFAIL){
            Toast.makeText(view.getContext(), "Please check the data", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private List<WmsGroup> buildSaveResults(LookupResult workDesc, List<WmsGroup> groups, JSONArray response) throws Exception {
        List<WmsUploadResult> resultData = JSON.parseArray(response.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), workDesc, groups, resultData);
    }

    /**
     * Example: with results [g1 OK, g2 FAIL], the repository list becomes g1, g2 followed by the
     * other groups, wmsGroup becomes g2, selectedIndex becomes 1, and false is returned.
     */
    private Boolean mergeSaveGroups(List<WmsGroup> groups, List<WmsGroup> resultGroups) throws Exception {
        WmsGroup fail = null;
        boolean succ = true;
        // If several results failed, the last failed one is kept.
        for (WmsGroup g : resultGroups) {
            if (g.getStatus() == WmsGroup.Status.FAIL) {
                fail = g;
                succ = false;
            }
        }
        // The product lookup results are read before wmsGroup can be replaced, so the failed group
        // inherits them.
        List<WmsProLookupResult> proLookupResults = wmsGroup.getWmsProLookupResults();
        // The sent groups leave the repository list and the result groups go to its front, in
        // order.
        getRepository().getWmsGroups().removeAll(groups);
        getRepository().getWmsGroups().addAll(0, resultGroups);
        if (!succ) {
            int index = getRepository().getWmsGroups().indexOf(fail);
            selectedIndex = index;
            wmsGroup = fail;
            wmsGroup.setWmsProLookupResults(proLookupResults);
        }
        // When the single result succeeded, its status is copied onto the presenter's group.
        if (resultGroups.size() == 1 && succ) {
            wmsGroup.setStatus(resultGroups.get(0).getStatus());
        }
        return succ;
    }

    /**
     * Takes the same steps as mergeSaveGroups, for the saveDraft chain.
     */
    private Boolean mergeUploadGroups(List<WmsGroup> groups, List<WmsGroup> resultGroups) throws Exception {
        WmsGroup fail = null;
        boolean succ = true;
        for (WmsGroup g : resultGroups) {
            if (g.getStatus() == WmsGroup.Status.FAIL) {
                fail = g;
                succ = false;
            }
        }
        List<WmsProLookupResult> proLookupResults = wmsGroup.getWmsProLookupResults();
        getRepository().getWmsGroups().removeAll(groups);
        getRepository().getWmsGroups().addAll(0, resultGroups);
        if (!succ) {
            int index = getRepository().getWmsGroups().indexOf(fail);
            selectedIndex = index;
            wmsGroup = fail;
            wmsGroup.setWmsProLookupResults(proLookupResults);
        }
        if (resultGroups.size() == 1 && succ) {
            wmsGroup.setStatus(resultGroups.get(0).getStatus());
        }
        return succ;
    }

    private void addSourceProducts(List<Long> sourceProIds, WmsLookupSearchEvent event, List<Long> fetchedProIds) throws Exception {
        sourceProIds.addAll(fetchedProIds);
        // The source id is stored on the group as text before the filtered product search starts.
        wmsGroup.setSourceId(String.valueOf(event.getResult().getStId()));
        searchProducts(getRepository().getBeId(),"", sourceProIds);
    }

    // In remote mode the returned list is filled asynchronously.
    @SuppressLint("CheckResult")
    public final List<Long> getSourceProIds() {
        String sourceType = "";
        for (AppSettingFooter footer : footers) {
            // Only footers whose names contain "sourceType" but not "sourceId" count. The last of
            // them gives the value, which is cast to String.
            if (footer.getFieldName().contains("sourceId") || !footer.getFieldName().contains("sourceType")) {
                continue;
            }
            sourceType = (String) footer.getValue();
        }
        // An empty value falls back to the format's source type, while null stays null.
        if (sourceType != null && sourceType.isEmpty()) {
            sourceType = barcodeFormat.getSourceType();
        }
        List<Long> sourceProIds = new ArrayList<>();
        // Only remote mode fills the list. In local mode the list returned is always empty.
        if (getRepository().isRemoteMode()) {
            WmsApi.searchProFromSource(sourceType, "")
                    .map(SourceProListMapper.INSTANCE)
                    .compose(view.getLifecycleProvider().bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(sourceProIds::addAll, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return sourceProIds;
    }

    @SuppressLint("CheckResult")
    public void searchProducts(long beId, String searchStr, List<Long> sourceProIds) {
        if (getRepository().isRemoteMode()) {
            // Example: beId 5 and searchStr "" give "beId=5&quickSearchStr=" plus the encoded
            // text, followed by
            // "&fieldDesc=true&lookupField=true&conds=hId=in=0,0&resultFields=hId;beId;barCode".
            // When beId is 0 or less the string starts with "&quickSearchStr=".
            HttpClient.lookup("trdgpro",
                    "" + ((beId > 0) ? ("beId=" + beId) : "") +
                            "&quickSearchStr=" + UrlEncoder.encode(searchStr) +
                            "&fieldDesc=" + true +
                            "&lookupField=" + true +
                            "&conds=" + "hId" + "=" + "in" + "=" + 0 + "," + 0 +
                            "&resultFields=" + "hId" + ";" + "beId" + ";" + "barCode"
            ).compose(RxSchedulers.ioToMain())
                    .map(lookupJson -> parseLookupResults(sourceProIds, lookupJson))
                    .subscribe(lookupResults -> applyScannedResults(lookupResults),
                            new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
        } else {
            Observable.just(true)
                    .map(b -> {
                        // Queries the local "trdgpro" lookup for this beId and search text,
                        // passing 20 and 0.
                        return ProLookupQueriesKt.queryProLookup(LookupService.getInstance().getDatabase(), "trdgpro", beId, searchStr, 20, 0);
                    })
                    .map(lookupResults -> {
                        List<WmsProLookupResult> filtered = new ArrayList<>();
                        // Locally an empty id list keeps no products, whereas parseLookupResults
                        // keeps them all in that case.
                        if (sourceProIds.size() > 0) {
                            for (LookupResult result : lookupResults) {
                                if (sourceProIds.contains(result.getStId())) {
                                    filtered.add((WmsProLookupResult) result);
                                }
                            }
                        }
                        return filtered;
                    })
                    .subscribe(filtered -> applyLookupResults(filtered),
                            new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
        }
    }

    private List<WmsProLookupResult> parseLookupResults(List<Long> sourceProIds, JSONObject lookupJson) throws Exception {
        // OrderedField keeps the reply's key order in the LinkedHashMap.
        Map<String, Object> resultJson = JSON.parseObject(lookupJson.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        JSONArray scans = (JSONArray) resultJson.get("values");
        // formatFieldDesc is re-read as an ordered map of field to description and handed to
        // SearchBean.parseArray.
        LinkedHashMap<String, String> highlightFields = JSON.parseObject(JSON.toJSONString(resultJson.get("formatFieldDesc")), new TypeReference<LinkedHashMap<String, String>>() {
        });
        List<WmsProLookupResult> proLookupResults = SearchBean.parseArray(scans, highlightFields, WmsProLookupResult.class);
        List<WmsProLookupResult> filtered = new ArrayList<>();
        // Only products whose id is in sourceProIds are kept. With no ids, the whole list is kept.
        if (sourceProIds.size() > 0) {
            for (WmsProLookupResult result : proLookupResults) {
                if (sourceProIds.contains(result.getStId())) {
                    filtered.add(result);
                }
            }
        } else {
            filtered = proLookupResults;
        }
        return filtered;
    }

    private void applyScannedResults(List<WmsProLookupResult> filtered) throws Exception {
        // These results become the list that validateWmsData checks each row's product code
        // against.
        wmsGroup.setWmsProLookupResults(filtered);
        validateWmsData();
        view.refreshList();
    }

    private void applyLookupResults(List<WmsProLookupResult> filtered) throws Exception {
        wmsGroup.setWmsProLookupResults(filtered);
        validateWmsData();
        view.refreshList();
    }

    @SuppressLint("CheckResult")
    @Override
    public void searchFooterLookup(String quickSearch) {
        // The source product ids are needed only for the product lookup. In remote mode, calling
        // getSourceProIds still starts a request.
        List<Long> sourceProIds = getSourceProIds();
        if (currentFooter.getFieldName().equals("pro.barCode")) {
            WmsProLookupSource source = new WmsProLookupSource(
                    currentFooter.getFieldLabel(), currentFooter.getFieldName(),
                    currentFooter.getLookupType(),
                    currentFooter.getLookupFormatId()
            );
            source.setBeId(getRepository().getBeId());
            source.setOnlineMode(getRepository().isOnlineMode());
            source.setRequestCode(1002L);
            source.setTitle(currentFooter.getFieldLabel());
            source.setProIds(sourceProIds);
            // Fetches with an empty search text and 0, and then matches the scanned text against
            // each result's code on the device.
            source.search("", 0)
                    .subscribe(result -> matchScannedProduct(quickSearch, source, result),
                            new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
        } else {
            WmsLookupDataSource source = new WmsLookupDataSource(
                    currentFooter.getFieldLabel(), currentFooter.getFieldName(),
                    currentFooter.getLookupType(),
                    currentFooter.getLookupFormatId()
            );
            source.setBeId(getRepository().getBeId());
            source.setRequestCode(1002L);
            source.setOnlineMode(getRepository().isOnlineMode());
            source.search("", 0)
                    .subscribe(result -> matchScannedWmsLookup(quickSearch, source, result),
                            new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
        }
    }

    /**
     * The first exact code match is posted as a lookup event. If none matches, a toast is shown at
     * the last element. An empty list does neither.
     */
    private void matchScannedProduct(String quickSearch, WmsProLookupSource source, List<WmsProLookupResult> result) throws Exception {
        for (int i = 0; i < result.size(); i++) {
            WmsProLookupResult wmsProLookupresult = result.get(i);
            if (quickSearch.equals(wmsProLookupresult.getStCode())) {
                // The event is tagged with the source's tag. matchScannedWmsLookup uses the
                // request code instead.
                EventBus.getDefault().post(new WmsLookupSearchEvent(source.getTag(), currentFooter.getFieldName(), wmsProLookupresult));
                break;

            } else if (i == result.size() - 1) {
                Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_scan_data_false),
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * Follows the same matching rules as matchScannedProduct, applied to non-product lookup
     * results.
     */
    private void matchScannedWmsLookup(String quickSearch, WmsLookupDataSource source, List<WmsLookupResult> result) throws Exception {
        for (int i = 0; i < result.size(); i++) {
            WmsLookupResult wmsLookupResult = result.get(i);
            if (quickSearch.equals(wmsLookupResult.getStCode())) {
                EventBus.getDefault().post(new WmsLookupSearchEvent(source.getRequestCode(), currentFooter.getFieldName(), wmsLookupResult));
                break;
            } else if (i == result.size() - 1) {
                Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_scan_data_false),
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void validateWmsData() {
        // Checks each row's product code against the group's product lookup results and sets each
        // row's message and the group's status to match.
        List<WmsProLookupResult> proLookupResults = wmsGroup.getWmsProLookupResults();
        List<WmsData> wmsDataList = wmsGroup.getWmsData();
        boolean valid = true;
        for (int i = 0; i < wmsDataList.size(); i++) {
            // Only data keys containing "proId" start a check. A row with several such keys is
            // checked once for each key.
            for (String s : wmsDataList.get(i).getData().keySet()) {
                if (s.contains("proId")) {
                    // With no lookup results this loop never runs, so no row is marked invalid.
                    for (int j = 0; j < proLookupResults.size(); j++) {
                        Log.e("check", wmsDataList.get(i).getProCode() + "   " + proLookupResults.get(j).getStCode());
                        if (wmsDataList.get(i).getProCode().equals(proLookupResults.get(j).getStCode())) {
                            // A match clears the row's message, except in the TICK and DRAFT
                            // statuses, where earlier messages are kept.
                            if(wmsGroup.getStatus() != WmsGroup.Status.TICK && wmsGroup.getStatus() != WmsGroup.Status.DRAFT){
                                wmsDataList.get(i).setMessage("");
                            }
                            break;
                        }
                        // Reached only when no earlier result matched. With results [A, B] and row
                        // code C, the row is marked at j = 1.
                        if (j == proLookupResults.size() - 1) {
                            wmsDataList.get(i).setMessage(view.getString(R.string.m18erptrdg_message_product_not_belong_to_source_transaction));
                            wmsGroup.setMessage(view.getString(R.string.m18erptrdg_message_exist_invalid_data_need_to_correct));
                            // A single invalid row makes the whole group PROFAIL.
                            wmsGroup.setStatus(WmsGroup.Status.PROFAIL);
                            valid = false;
                        }
                    }
                }
            }
        }
        // When every row matches, the group returns to NIL, which clears an earlier PROFAIL. TICK
        // and DRAFT are left as they are.
        if(valid){
            if(wmsGroup.getStatus() != WmsGroup.Status.TICK && wmsGroup.getStatus() != WmsGroup.Status.DRAFT){
                wmsGroup.setStatus(WmsGroup.Status.NIL);
            }
        }
        // Rows get the current source fields before the list is redrawn.
        syncWmsDataFields();
        view.refreshList();
    }

}
