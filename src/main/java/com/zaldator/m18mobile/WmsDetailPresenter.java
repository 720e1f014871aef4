/*
 * Backs the detail screen for one scanned warehouse record. restoreState rebuilds the record, its
 * barcode format and its group from a Bundle, and turns the format's input fields into footer
 * editors that initFooterValues fills from the record's stored data. Lookups, uploads and typed
 * values all end in updateFieldValue, which writes the record's maps and derived fields and sets
 * the modified flag, and in updateFooterDesc, which writes the footer and refreshes the view. save
 * clears the flag and posts the record with its index on the event bus. restoreState must run
 * first, since almost every method reads wmsData, barcodeFormat or footers.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.torrivia.scopestorage.core.bean.Content;
import com.lzy.imagepicker.bean.ImageItem;
import com.zaldator.m18base.custom.view.keyValue.KeyValue;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.FormatField;
import com.zaldator.m18erptrdg.bean.wms.ProPhoto;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18networks.networkSetting.model.RxApiException;
import com.tencent.wcdb.support.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Presenter that keeps the screen's state in public fields. The view calls in for display text,
 * footer edits, lookups and file transfers, and the presenter pushes results back through the
 * ScanHostView callbacks.
 */
public class WmsDetailPresenter implements WmsScanView {

    /**
     * The record being edited, restored from the "wmsData" Bundle entry. Its data, descData,
     * dDescData and displayData maps are the values that save posts.
     */
    public WmsData wmsData;
    /**
     * Position of this record's group in the repository's group list, used once in restoreState to
     * resolve wmsGroup.
     */
    public int wmsGroupIndex;
    /**
     * Position of the record within its group, sent unchanged in WmsDataSaveEvent so a receiver
     * can tell which record was saved.
     */
    public int wmsDataIndex;
    /**
     * Format that supplies the input fields (footers), the display fields, the included fields
     * (qty footer), the source type and the group-scanned flag.
     */
    public BarcodeFormat barcodeFormat;
    /**
     * Editors built from the format's input fields that have a pattern, kept in input-field order;
     * findFooter returns the first one whose name matches.
     */
    public List<AppSettingFooter> footers;
    public ScanHostView view;
    /**
     * Footer the user is working on, set by selectFooter or setCurrentFooter; searchLookupByText
     * and both match methods read it, so one of those setters must run first.
     */
    public AppSettingFooter currentFooter;
    public WmsGroup wmsGroup;
    /**
     * Upload status of the group, parsed from the Bundle; null when the entry is missing or is not
     * a Status name, and that case counts as editable.
     */
    public WmsGroup.Status groupStatus;
    /**
     * Set by every updateFieldValue call and cleared only by save, so it reports unsaved edits
     * since the last save.
     */
    public boolean modified = false;

    public WmsDetailPresenter(ScanHostView view) {
        this.view = view;
    }

    @Override
    @SuppressLint("checkResult")
    public void restoreState(Bundle args) {
        // The Bundle must hold "wmsData", "wmsGroupIndex", "barcodeFormat" and "wmsDataIndex"; a
        // missing barcodeFormat or group index out of range fails further down.
        wmsData = ParcelHelper.copyParcelable((WmsData) args.getParcelable("wmsData"),
                WmsData.CREATOR);
        wmsGroupIndex = args.getInt("wmsGroupIndex");
        barcodeFormat = args.getParcelable("barcodeFormat");
        wmsDataIndex = args.getInt("wmsDataIndex");
        // Needs the repository groups to be loaded already; the index comes from the Bundle and is
        // not range-checked.
        wmsGroup = getDataProvider().getWmsGroups().get(wmsGroupIndex);
        try {
            // A missing key gives "", which valueOf rejects with IllegalArgumentException, so
            // groupStatus ends as null and the footers stay editable.
            groupStatus = WmsGroup.Status.valueOf(args.getString("groupUploaded", ""));
        } catch (IllegalArgumentException e) {
            groupStatus = null;
        }
        footers = new ArrayList<>();
        if (barcodeFormat.getInputFields() != null) {
            for (FormatField f : barcodeFormat.getInputFields()) {
                // Any input field whose target contains "sourceId" has its pattern renamed to
                // exactly "sourceId" and its field right set to 1 before it becomes a footer, so
                // findFooter("sourceId") can locate it.
                if (f.getTarField().contains("sourceId") && f.getPattern() != null) {
                    f.getPattern().setFieldRight(1);
                    f.getPattern().setFieldName("sourceId");
                }
                // Fields without a pattern get no footer, so footers can be shorter than the input
                // field list or empty.
                if (f.getPattern() != null)
                    footers.add(f.getPattern());
            }
        }
        // Runs after the list is complete so every footer gets its default or stored value;
        // setEdit runs after that, so each footer carries the edit flag from isEditable.
        initFooterValues();
        for (AppSettingFooter f : footers) {
            f.setEdit(isEditable());
        }

        final WmsDataRepository pro = getDataProvider();
        // The image is looked up only in remote mode and only when the record has no image code;
        // otherwise the stored code (possibly empty) is shown directly.
        if (getDataProvider().isRemoteMode() && TextUtils.isEmpty(wmsData.getProImgCode())) {
            // The repository is checked first; a network fetch happens only when nothing is held
            // for this product code.
            if (pro.hasProImage(wmsData.getProCode())) {
                wmsData.setProImgCode(pro.queryProImgCode(wmsData.getProCode()));
                view.showProImage(wmsData.getProImgCode());
            } else {
                // The photo response is processed in loadProPhotos on the io scheduler, then
                // applyProImage reads the image code back from the repository and shows it.
                ErpApiClient.fetchProPhoto(wmsData.getProCode())
                        .observeOn(RxSchedulers.io())
                        .map(obj -> loadProPhotos(pro, obj))
                        .observeOn(view.getLifecycle().getTransformer())
                        .subscribe(data -> applyProImage(pro, data), new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                // On failure the view is told to show no image, so it leaves its
                                // loading state.
                                view.showProImage(null);
                            }
                        });
            }

        } else {
            view.showProImage(wmsData.getProImgCode());
        }
    }

    /**
     * Reads the "values" array of the photo response and returns the same wmsData object so the
     * next stage can show its image.
     */
    private WmsData loadProPhotos(WmsDataRepository dp, JSONObject obj) throws Exception {
        final List<ProPhoto> proPhotos = obj.getJSONArray("values").toJavaList(ProPhoto.class);

        // An empty code is passed to cacheProImage before the photos are checked, so a product
        // with no usable photo still gets an entry.
        dp.cacheProImage(wmsData.getProCode(), "");
        if (!ListUtils2.isEmpty(proPhotos)) {
            // Photos with an empty imgCode are skipped, and only the first non-empty code is
            // cached, because of the break.
            for (ProPhoto pp : proPhotos) {
                // single file
                if (TextUtils.isEmpty(pp.getImgCode()))
                    continue;
                dp.cacheProImage(wmsData.getProCode(), pp.getImgCode());
                break;
            }
        }
        return wmsData;
    }

    /**
     * The parameter shadows the field; it is the object loadProPhotos returned, so this updates
     * the presenter's record.
     */
    private void applyProImage(final WmsDataRepository dp, final WmsData wmsData) throws Exception {
        wmsData.setProImgCode(dp.queryProImgCode(wmsData.getProCode()));
        view.showProImage(wmsData.getProImgCode());
    }

    @Override
    public List<KeyValue> getDisplayKeyValues() {
        // Labels come from the display fields. A displayData key with no matching display field
        // gets a null label in its KeyValue.
        Map<String, String> displayFieldLabels = WmsScanUtils.buildFieldLabelMap(barcodeFormat.getDisplayFields());
        List<KeyValue> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : wmsData.getDisplayData().entrySet())
            result.add(new KeyValue(displayFieldLabels.get(entry.getKey()), entry.getValue()));
        return result;
    }

    @Override
    public String getUnitId() {
        // String.valueOf turns a missing or null unit entry into the text "null", which is
        // replaced by "0"; a present value such as 12L becomes "12".
        String unitIdDefault = String.valueOf(wmsData.getData().get(wmsData.getUnitIdFieldName()));
        if (unitIdDefault.equals("null")) {
            unitIdDefault = "0";
        }
        return unitIdDefault;
    }

    @Override
    public String getQtyText() {
        final AppSettingFooter qtyFooter = getQtyFooter();
        // Uses the qty footer's scale, or 2 decimals when no included field matches the qty field
        // name.
        final int scale = qtyFooter != null ? qtyFooter.getScale() : 2;
        return DescFormat.formatValue(wmsData.getQty(), scale);
    }

    @Override
    public String getFinalizedQty() {
        final AppSettingFooter qtyFooter = getQtyFooter();
        final int scale = qtyFooter != null ? qtyFooter.getScale() : 2;
        // Same scale rule as getQtyText, but formatted with formatScaled.
        return DescFormat.formatScaled(wmsData.getFinalized(), scale);
    }

    @Override
    public String getScannedQty() {
        final AppSettingFooter qtyFooter = getQtyFooter();
        final int scale = qtyFooter != null ? qtyFooter.getScale() : 2;
        return DescFormat.formatScaled(wmsData.getScanned(), scale);
    }

    @Override
    public boolean isEditable() {
        // Editable unless the group status is TICK; the null check is kept explicit even though
        // the inequality alone gives the same result.
        return groupStatus == null || groupStatus != WmsGroup.Status.TICK;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    /**
     * Scans included fields, not input fields, for the one named like the record's qty field, and
     * returns its pattern; fields with a null name are skipped.
     */
    public final AppSettingFooter getQtyFooter() {
        for (FormatField input : barcodeFormat.getIncludedFields()) {
            if (input.getField() != null && input.getField().equals(wmsData.getQtyFieldName())) {
                return input.getPattern();
            }
        }
        return null;
    }

    @Override
    public List<AppSettingFooter> getFooters() {
        return footers;
    }

    @Override
    public AppSettingFooter findFooter(String fieldName) {
        for (AppSettingFooter footer : footers) {
            // Every footer must have a non-null field name; the first match is returned and null
            // means no footer with that name.
            if (footer.getFieldName().equals(fieldName))
                return footer;
        }
        return null;
    }

    @Override
    public void selectFooter(AppSettingFooter footer) {
        // Unlike setCurrentFooter, this also asks the view to redraw the footers so the selection
        // shows.
        currentFooter = footer;
        view.refreshFooters();
    }

    @Override
    public void setCurrentFooter(AppSettingFooter footer) {
        currentFooter = footer;
    }

    @Override
    public void updateFooterValue(AppSettingFooter currentFooter, Object value, CharSequence strValue) {
        // The typed text serves as both descriptions; the record map gets the raw value while the
        // footer shows the text.
        updateFieldValue(currentFooter.getFieldName(), value, strValue.toString(), strValue.toString());
        updateFooterDesc(currentFooter, value, strValue.toString(), strValue.toString());
    }

    @Override
    public Observable<List<LookupSearch>> searchLookup(@NonNull AppSettingFooter footer, @Nullable String query, @Nullable Integer page) {
        // Product fields (barcode or the record's product-id field) search with
        // WmsProLookupSource; every other field uses the generic source.
        if (footer.getFieldName().equals("pro.barCode") || footer.getFieldName().equals(wmsData.getProIdFieldName())) {
            WmsProLookupSource source = new WmsProLookupSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(),
                    footer.getLookupFormatId());
            source.setRemoteSearch(getDataProvider().isRemoteMode());
            source.setBeId(getDataProvider().getBeId());
            return source.searchSuggestions(query, page);
        } else {
            WmsLookupDataSource source = new WmsLookupDataSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(),
                    footer.getLookupFormatId());
            source.setRemoteSearch(getDataProvider().isRemoteMode());
            if (footer.getFieldName().equals(wmsData.getUnitIdFieldName())) {
                // Unit choices depend on the product: a product id of 0 or below sends -1.
                source.setProId(wmsData.getProId() > 0 ? wmsData.getProId() : -1);
            }
            if ("lotcost".equals(footer.getLookupType()) && source.isRemoteSearch()) {
                // For remote lotcost lookups the condition "proId=equal=" plus the id restricts
                // lots to the current product, for example "proId=equal=42".
                source.setExtraCondition("proId=equal=" + wmsData.getProId());
            }
            return source.search(query, page, getDataProvider().getBeId());
        }

    }

    @Override
    @SuppressLint("CheckResult")
    public void searchLookupByText(final String value) {
        // Fetched before the early return, so the remote source-id request starts even for empty
        // text.
        List<Long> barCodeFilterIds = getSourceProIds();
        // Only an empty string returns early; a null value goes on to the branches below.
        if (value != null && value.isEmpty()) {
            return;
        } else if (!currentFooter.getFieldName().equals("pro.barCode") && !currentFooter.getFieldName().contains("proId")) {
            WmsLookupDataSource source = new WmsLookupDataSource(currentFooter.getFieldLabel(), currentFooter.getFieldName(), currentFooter.getLookupType(),
                    currentFooter.getLookupFormatId());
            source.setBeId(getDataProvider().getBeId());
            source.setRemoteSearch(getDataProvider().isRemoteMode());
            // Loads up to 1003 entries with an empty query at page 0, then matches the scanned
            // text locally against them.
            source.setPageSize(1003);

            if (currentFooter.getFieldName().equals(wmsData.getUnitIdFieldName())) {
                source.setProId(wmsData.getProId() > 0 ? wmsData.getProId() : -1);
            }
            if ("lotcost".equals(currentFooter.getLookupType()) && source.isRemoteSearch()) {
                source.setExtraCondition("proId=equal=" + wmsData.getProId());
            }
            // The match runs in the subscriber; errors are only printed, so a failed query shows
            // the user nothing.
            source.query("", 0).subscribe(
                    results -> matchLookupResult(value, source, results),
                    new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
            );
        } else {
            WmsProLookupSource source = new WmsProLookupSource(currentFooter.getFieldLabel(), currentFooter.getFieldName(), currentFooter.getLookupType(),
                    currentFooter.getLookupFormatId());
            source.setBeId(getDataProvider().getBeId());
            source.setRemoteSearch(getDataProvider().isRemoteMode());
            source.setPageSize(1003);

            source.setBarCodeLabel(currentFooter.getFieldLabel());
            // The product list is filtered by the source's product ids, which getSourceProIds adds
            // to the list when its request emits.
            source.setStIdFilter(barCodeFilterIds);
            source.query("", 0).subscribe(
                    results -> matchProLookupResult(value, source, results),
                    new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
            );

        }

    }

    /**
     * Posts an event for the first result whose barcode or code equals the scanned text. A toast
     * appears only when the last entry is reached without a match, so an empty list shows nothing.
     */
    private void matchProLookupResult(String value, WmsProLookupSource source, List<WmsProLookupResult> results) throws Exception {
        for (int i = 0; i < results.size(); i++) {
            WmsProLookupResult result = results.get(i);
            Log.a("check", value + "  " + result.getBarCode() + "   " + result.getStCode());
            if (value.equals(result.getBarCode()) || value.equals(result.getStCode())) {
                // The event carries the current footer's field name, which onLookupChanged uses to
                // find the footer again.
                EventBus.getDefault().post(new WmsLookupSearchEvent(source.getLookupKey(), currentFooter.getFieldName(), result));
                break;
            } else if (i == results.size() - 1) {
                Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_scan_data_false), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("CheckResult")
    public final List<Long> getSourceProIds() {
        String sourceType = barcodeFormat.getSourceType();
        List<Long> proIds = new ArrayList<>();
        if (getDataProvider().isRemoteMode()) {
            ProSearchApi.searchProFromSource(sourceType, wmsGroup.getSourceId())
                    .map(ids -> ids)
                    .observeOn(RxSchedulers.io())
                    .observeOn(view.getLifecycle().getTransformer())
                    .subscribe(barCodeProIds -> {
                        proIds.addAll(barCodeProIds);
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return proIds;
    }

    /**
     * Matches only the code (no barcode) and applies the same rule: it posts on the first match
     * and shows the toast after the last entry fails, with nothing for an empty list.
     */
    private void matchLookupResult(String value, WmsLookupDataSource source, List<WmsLookupResult> results) throws Exception {
        for (int i = 0; i < results.size(); i++) {
            WmsLookupResult result = results.get(i);
            if (value.equals(result.getStCode())) {
                EventBus.getDefault().post(new WmsLookupSearchEvent(source.getLookupKey(), currentFooter.getFieldName(), result));
                break;
            } else if (i == results.size() - 1) {
                Toast.makeText(view.getContext(), view.getString(R.string.m18erptrdg_message_scan_data_false), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLookupChanged(WmsLookupSearchEvent event) {
        // If no footer has the event's field name, footer is null and applyLookupResult fails on
        // its first field-name read.
        AppSettingFooter footer = findFooter(event.getFieldName());
        applyLookupResult(footer, event.getResult());
    }

    @Override
    public void openLookup(AppSettingFooter footer) {
        // Same split as searchLookup, but it hands a configured source to the view's lookup screen
        // instead of returning results.
        List<Long> barCodeFilterIds = getSourceProIds();
        if (footer.getFieldName().equals("pro.barCode") || footer.getFieldName().equals(wmsData.getProIdFieldName())) {
            WmsProLookupSource source = new WmsProLookupSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(),
                    footer.getLookupFormatId());
            source.setBeId(getDataProvider().getBeId());
            source.setRemoteSearch(getDataProvider().isRemoteMode());
            source.setBarCodeLabel(footer.getFieldLabel());
            source.setStIdFilter(barCodeFilterIds);
            view.showLookup(source);
        } else {
            WmsLookupDataSource source = new WmsLookupDataSource(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(),
                    footer.getLookupFormatId());
            source.setBeId(getDataProvider().getBeId());
            source.setRemoteSearch(getDataProvider().isRemoteMode());
            if (footer.getFieldName().equals(wmsData.getUnitIdFieldName())) {
                source.setProId(wmsData.getProId() > 0 ? wmsData.getProId() : -1);
            }
            if ("lotcost".equals(footer.getLookupType()) && source.isRemoteSearch()) {
                source.setExtraCondition("proId=equal=" + wmsData.getProId());
            }
            view.showLookup(source);
        }
    }

    @SuppressLint("checkResult")
    @Override
    public void uploadFile(String fieldName, Content fileInfo) {
        // The loading dialog opens on subscribe and gets the Disposable. It closes on next, on
        // error and again in doFinally, so it closes however the request ends. The returned file
        // id then becomes the footer value through applyUploadedImage.
        RequestFactory.uploadFile(FilePartFactory.createPart(view.getContext(), fileInfo.b()), fileInfo.a())
                .observeOn(view.getLifecycle().getTransformer())

                .observeOn(RxSchedulers.io())
                .doOnSubscribe(this::showUploadProgress)
                .doOnNext(this::hideLoadingOnUploadNext)
                .doOnError(this::hideLoadingOnUploadError)
                .doFinally(view::hideLoading)

                .subscribe(attachFileId -> applyUploadedImage(fieldName, attachFileId), new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Upload failures reach the user only as the exception message.
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void uploadImage(String fieldName, ImageItem path) {
        // Same progress handling as uploadFile; the returned image code becomes both the footer
        // value and its description through applyPickedImage.
        RequestFactory.uploadImage(FilePartFactory.createPart(view.getContext(), path.h), path.f)
                .observeOn(view.getLifecycle().getTransformer())
                .observeOn(RxSchedulers.io())
                //显示进度
                .doOnSubscribe(this::showUploadProgressDialog)
                //上传成功返回
                .doOnNext(this::hideLoadingOnImageSelected)
                .doOnError(this::hideLoadingOnImageError)
                //失败 or 成功 关闭进度
                .doFinally(view::hideLoading)

                .subscribe(gdImgCode -> applyPickedImage(fieldName, gdImgCode), new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void downloadFile(long fileId) {
        // Loads the record for the file id and saves its body through saveDownloadedFile; a
        // missing body raises an error that reaches showError.
        BusinessApi.loadRecord(fileId)
                .observeOn(view.getLifecycle().getTransformer())
                .observeOn(RxSchedulers.io())
                .doOnSubscribe(this::showDownloadProgress)

                .doOnNext(this::hideLoadingOnDownloadNext)
                .doOnError(this::hideLoadingOnDownloadError)

                .doFinally(view::hideLoading)
                .subscribe(this::saveDownloadedFile, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void downloadFromUrl(String URL) { //从url下载的接口
        // Downloads the URL and saves the body as a picture, named from the Content-Disposition
        // header when the response has one.
        RequestFactory.downloadFile(URL)
                .observeOn(view.getLifecycle().getTransformer())
                .observeOn(RxSchedulers.io())
                //显示进度弹窗
                .doOnSubscribe(this::showDownloadProgressDialog)

                //请求成功回调
                .doOnNext(this::hideLoadingOnFileNext)
                .doOnError(this::hideLoadingOnFileError)
                .doFinally(view::hideLoading)
                //接收头部数据
                .subscribe(this::saveDownloadedFileByHeader, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public Boolean isGroupScanned() {
        // Passes the format's flag through unchanged, so it can be null.
        Boolean isScan = barcodeFormat.isGroupScanned();
        return isScan;
    }

    @Override
    public String[] getUniqueCodes() {
        // A missing entry becomes "null" here and is returned as the one code "null".
        final Object uniquCode = String.valueOf(wmsData.getData().get("uniqueCodeInfo"));
        String[] uniqueCodeLoop = uniquCode.toString().split(",");
        StringBuilder newCode = new StringBuilder();
        // keep every other entry (even positions) of the comma separated list
        for (int i = 0; i < uniqueCodeLoop.length; i++) {
            if (i % 2 == 0) {
                newCode.append(uniqueCodeLoop[i]).append(",");
            }
        }
        // Drops the trailing comma. Example: "A,1,B,2" splits to four parts, indexes 0 and 2 give
        // "A,B,", which becomes "A,B" and then {"A","B"}.
        String code = newCode.substring(0, newCode.toString().length() - 1);
        String[] codes = code.split(",");
        return codes;
    }

    @Override
    public void save() {
        // The flag is cleared before the event is posted, and the timestamp is epoch milliseconds
        // taken at save time.
        modified = false;
        wmsData.setLastModified((new Date()).getTime());
        EventBus.getDefault().post(new WmsDataSaveEvent(wmsDataIndex, wmsData));
        view.onSaveResult(true);
    }

    @Override
    public String getLocation() {
        // Joins description and code of the repository's lookup result, or returns "" when none is
        // set.
        LookupResult lookupResult = getDataProvider().getLookupResult();
        if (lookupResult != null) {
            return DescFormat.joinDesc(lookupResult.getStDesc(), lookupResult.getStCode());
        }
        return "";
    }

    @Override
    public String getFormatLabel() {
        return DescFormat.joinDesc(barcodeFormat.getDesc(), barcodeFormat.getCode());
    }

    private void showDownloadProgress(final Disposable d) throws Exception {
        view.showLoading(view.getString(R.string.m18base_downloading), d);
    }

    private void hideLoadingOnDownloadNext(HttpResponse httpResponse) throws Exception {
        view.hideLoading();
    }

    private void hideLoadingOnDownloadError(final Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void saveDownloadedFile(HttpResponse response) throws Exception {
        // Uses the "filename" header; when it is empty the name is the current time as "yyyy-MM-dd
        // HH:mm:ss".
        String fileName = response.getHeaders().get("filename");
        if (TextUtils.isEmpty(fileName))
            fileName = DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss");
        DownloadBody body = (DownloadBody) response.getBody();
        if (body == null) {
            // A missing body becomes an RxApiException with status 400, which the subscriber's
            // error handler shows to the user.
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
        }
        view.onFileReady(StorageFacade.saveDownload(view.getContext(), body.getStream(), fileName));
    }

    private void showDownloadProgressDialog(Disposable d) throws Exception {
        view.showLoading(view.getString(R.string.m18base_downloading), d);
    }

    private void hideLoadingOnFileNext(HttpResponse httpResponse) throws Exception {
        view.hideLoading();
    }

    private void hideLoadingOnFileError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void saveDownloadedFileByHeader(HttpResponse response) throws Exception {
        // The timestamp name stays the fallback unless a Content-Disposition header exists, in
        // which case FileApi.fileNameOf derives the name from it.
        String fileName = response.getHeaders().get("Content-Disposition");
        String fileNameFromUrl = DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss");
        if (fileName != null) {
            fileNameFromUrl = FileApi.fileNameOf(fileName);
        }
        DownloadBody body = (DownloadBody) response.getBody();
        if (body == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
        }
        // Saved through savePicture, unlike saveDownloadedFile, which uses saveDownload.
        view.onFileReady(StorageFacade.savePicture(view.getContext(), body.getStream(), fileNameFromUrl));
    }

    private void showUploadProgress(final Disposable d) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading), d);
    }

    private void hideLoadingOnUploadNext(Long aLong) throws Exception {
        view.hideLoading();
    }

    private void hideLoadingOnUploadError(Throwable t) throws Exception {
        view.hideLoading();
    }

    /**
     * An empty string is passed as the description, so the footer keeps the id as its value and
     * shows an empty text.
     */
    private void applyUploadedImage(String fieldName, Long FileId) throws Exception {
        final AppSettingFooter footer = findFooter(fieldName);
        updateFooterValue(footer, FileId, "");
        view.refreshFooter(footer);
    }

    private void showUploadProgressDialog(final Disposable d) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading), d);
    }

    private void hideLoadingOnImageSelected(String s) throws Exception {
        view.hideLoading();
    }

    private void hideLoadingOnImageError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void applyPickedImage(String fieldName, String gdImgCode) throws Exception {
        final AppSettingFooter footer = findFooter(fieldName);
        updateFooterValue(footer, gdImgCode, gdImgCode);
        view.refreshFooter(footer);
    }

    @Override
    public void applyLookupSearch(AppSettingFooter footer, @Nullable LookupSearch search) {
        // Any result that is not a WmsLookupResult, or a null search, clears the field through the
        // null branch of applyLookupResult.
        if (search != null && search.getResult() instanceof WmsLookupResult) {
            applyLookupResult(footer, (WmsLookupResult) search.getResult());
        } else {
            applyLookupResult(footer, null);
        }
    }

    public final void applyLookupResult(AppSettingFooter footer, @Nullable WmsLookupResult result) {

        // A null result is replaced by an empty product result with id 0, so the product casts
        // below still work and the fields are cleared to 0 and "".
        if (result == null) {
            result = new WmsProLookupResult("");
            result.setStId(0);
            result.setStCode("");
            result.setStDesc("");
        }
        // Product-id field: the record's value is the product code, the barcode footer takes the
        // product id as value with the barcode as text, and the unit is reset because it depends
        // on the product. The result must be a WmsProLookupResult here.
        if (footer.getFieldName().equals(wmsData.getProIdFieldName())) {
            WmsProLookupResult proResult = (WmsProLookupResult) result;

            // Set directly because updateFieldValue receives the code (a String) and only copies
            // Long values into proId.
            wmsData.setProId(proResult.getStId());
            updateFieldValue(footer.getFieldName(), proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
            updateFooterDesc(footer, proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
            AppSettingFooter secondFooterDesc = findFooter("pro.barCode");

            if (secondFooterDesc != null) {
                updateFieldValue(secondFooterDesc.getFieldName(), proResult.getStId(), proResult.getBarCode(), proResult.getBarCode());
                updateFooterDesc(secondFooterDesc, proResult.getStCode(), proResult.getBarCode(), proResult.getBarCode());
                view.refreshFooter(secondFooterDesc);

            }
            AppSettingFooter thirdFooterDesc = findFooter(wmsData.getUnitIdFieldName());
            if (thirdFooterDesc != null) {
                updateFieldValue(thirdFooterDesc.getFieldName(), 0, "", "");
                updateFooterDesc(thirdFooterDesc, 0, "", "");
                view.refreshFooter(thirdFooterDesc);
            }

        } else if (footer.getFieldName().equals("pro.barCode")) {
            // Barcode field: the product-id field takes the product code, and the unit field is
            // cleared to 0. The result must be a WmsProLookupResult here as well.
            WmsProLookupResult proResult = (WmsProLookupResult) result;
            AppSettingFooter secondFooterDesc = findFooter(wmsData.getProIdFieldName());
            wmsData.setProId(proResult.getStId());

            updateFieldValue(wmsData.getProIdFieldName(), proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
            if (secondFooterDesc != null) {
                updateFooterDesc(secondFooterDesc, proResult.getStCode(), proResult.getStCode(), proResult.getStDesc());
                view.refreshFooter(secondFooterDesc);
            }

            if (secondFooterDesc != null) {
                updateFieldValue(footer.getFieldName(), proResult.getStId(), proResult.getBarCode(), proResult.getBarCode());
                updateFooterDesc(footer, proResult.getStCode(), proResult.getBarCode(), proResult.getBarCode());
            } else {
                // With no product-id footer on screen, the barcode footer shows barcode and
                // product code together, for example barcode plus code joined by
                // DescFormat.joinDesc.
                String barCodeDesc = DescFormat.joinDesc(proResult.getBarCode(), proResult.getStCode());
                updateFieldValue(footer.getFieldName(), proResult.getStId(), proResult.getBarCode(), barCodeDesc);
                updateFooterDesc(footer, proResult.getBarCode(), proResult.getBarCode(), barCodeDesc);
            }
            AppSettingFooter thirdFooter = findFooter(wmsData.getUnitIdFieldName());
            if (thirdFooter != null) {

                updateFieldValue(thirdFooter.getFieldName(), 0, "", "");
                updateFooterDesc(thirdFooter, 0, "", "");
            }

        } else {
            AppSettingFooter secondFooterDesc = findFooter(wmsData.getProIdFieldName());
            // Choosing a value for a field whose name contains "soId" clears the product-id field
            // to 0 and "".
            if (footer.getFieldName().contains("soId") && secondFooterDesc != null) {
                long proValue = 0L;
                updateFieldValue(secondFooterDesc.getFieldName(), proValue, "", "");
                updateFooterDesc(secondFooterDesc, proValue, "", "");
            }

            if (footer.getFieldName().equals(wmsData.getUnitIdFieldName())) {
                // Unit and lot fields store the code as the value; all other fields store the
                // numeric stId, with the code and description as text.
                updateFieldValue(footer.getFieldName(), result.getStCode(), result.getStCode(), result.getStDesc());
                updateFooterDesc(footer, result.getStCode(), result.getStCode(), result.getStDesc());
            } else if (footer.getFieldName().contains("lotNoId")) {
                updateFieldValue(footer.getFieldName(), result.getStCode(), result.getStCode(), result.getStDesc());
                updateFooterDesc(footer, result.getStCode(), result.getStCode(), result.getStDesc());
            } else {
                updateFieldValue(footer.getFieldName(), result.getStId(), result.getStCode(), result.getStDesc());
                updateFooterDesc(footer, result.getStCode(), result.getStCode(), result.getStDesc());
            }
        }

        view.refreshFooter(footer);
    }

    /**
     * Writes the value into the record's data map and keeps the derived record fields, display
     * data and both description maps in step. Every call marks the record modified.
     */
    public final void updateFieldValue(String fieldName, Object value, String desc, String dDesc) {
        modified = true;
        wmsData.getData().put(fieldName, value);
        // Any field name containing "proId" copies the value's text into the product code, for
        // example the code passed by applyLookupResult or "0" when the field is cleared.
        if (fieldName.contains("proId")) {
            wmsData.setProCode(String.valueOf(value));
        }
        if (fieldName.equals(wmsData.getProIdFieldName())) {
            // Only Long values update the product id; a String code leaves the current id in
            // place.
            if (value instanceof Long) {
                wmsData.setProId((Long) value);
            }
        } else if (fieldName.equals(wmsData.getQtyFieldName())) {
            if (value != null) {
                // The value's text is parsed as a double, so "12.5" gives 12.5; text that is not a
                // number throws NumberFormatException, and null gives 0.
                wmsData.setQty(Double.parseDouble(String.valueOf(value)));
            } else {
                wmsData.setQty(0d);
            }

        } else if (fieldName.equals(wmsData.getUnitIdFieldName())) {
            wmsData.setUnitCode(String.valueOf(value));
        }
        // Display data is updated only for fields listed as display fields; every display field
        // must have a non-null name.
        for (FormatField f : barcodeFormat.getDisplayFields()) {
            if (f.getField().equals(fieldName))
                wmsData.getDisplayData().put(fieldName, String.valueOf(value));
        }
        // Both description maps get an entry for every field, display field or not.
        wmsData.getDescData().put(fieldName, desc);
        wmsData.getdDescData().put(fieldName, dDesc);
    }

    @Override
    public Map<String, String> getDisplayData() {
        return wmsData.getDisplayData();
    }

    @Override
    public WmsGroup getWmsGroup() {
        return wmsGroup;
    }

    public void setFooterValueByType(@NonNull AppSettingFooter footer, @Nullable Object value, String bDesc, String dDesc) {
        // Writes the value and descriptions in the form each item type expects. Types not listed
        // here leave the footer unchanged.
        switch (footer.getItemType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 10:
            case 11:
            case 13:
                // Null becomes "", and the value's text becomes the display description; bDesc is
                // not touched.
                if (value == null) value = "";
                String strVal = String.valueOf(value);
                footer.setValue(value);
                footer.setdDesc(strVal);
                break;
            case 5:
                // A missing boolean value becomes false.
                if (value == null) value = false;
                footer.setValue(value);
                footer.setdDesc(dDesc);
                break;
            case 7:
                footer.setValue(value);
                footer.setbDesc(bDesc);
                footer.setdDesc(dDesc);
                break;
            case 8:
            case 9:
                // An empty number starts at the field's default number.
                double valueDbl;
                // Non-empty text is parsed as a double, so "3" becomes 3.0 and is shown with the
                // footer's scale.
                if (value == null || String.valueOf(value).isEmpty()) {
                    valueDbl = WmsScanUtils.defaultNumber(footer);
                } else {
                    valueDbl = Double.parseDouble(String.valueOf(value));
                }
                footer.setValue(valueDbl);
                footer.setdDesc(DescFormat.formatValue(valueDbl, footer.getScale()));
                break;
            case 12:
                footer.setValue(value);
                footer.setdDesc(dDesc);
                break;
            default:
                break;
        }
    }

    public final void updateFooterDesc(AppSettingFooter footer, Object value, String bDesc, String dDesc) {
        // Sets all three footer fields and redraws the whole view on every call; callers still
        // refresh the single footer afterwards.
        footer.setValue(value);
        footer.setbDesc(bDesc);
        footer.setdDesc(dDesc);
        view.refreshView();
    }

    public final void initFooterValues() {
        final Map<String, Object> data = wmsData.getData();
        final Map<String, String> descData = wmsData.getDescData();
        final Map<String, String> dDescData = wmsData.getdDescData();

        // Built from the stored data before the loop; its entries replace both descriptions below.
        final Map<String, String> displayData = WmsScanUtils.buildFooterDisplayMap(footers, data);

        if (footers != null && footers.size() > 0) {
            for (AppSettingFooter footer : footers) {
                Object value = null;
                String bDesc = "";
                String dDesc = "";
                // default value per item type, overridden below by stored data
                switch (footer.getItemType()) {
                    case 2:
                        value = "1900-01-01";
                        bDesc = (String) value;
                        dDesc = bDesc;
                        break;
                    case 13:
                        value = "00:00:00";
                        bDesc = (String) value;
                        dDesc = bDesc;
                        break;
                    case 5:
                        value = true;
                        bDesc = String.valueOf(value);
                        dDesc = bDesc;
                        break;
                    case 8:
                    case 9:
                        double valueDbl = WmsScanUtils.defaultNumber(footer);
                        value = valueDbl;
                        dDesc = DescFormat.formatValue(valueDbl, footer.getScale());
                        break;
                    case 6:
                        List<String> optionValues = footer.getOptionValues();
                        List<String> optionLabels = footer.getOptionLabels();
                        // When the record has a source type, that option and its matching label
                        // are preselected and the footer's field right is set to 1. Otherwise the
                        // first option is used, or "" when there are no options.
                        if (wmsData.getSourceType() != null && !wmsData.getSourceType().isEmpty()) {
                            value = wmsData.getSourceType();
                            dDesc = "";
                            // The option label list must be at least as long as the value list;
                            // the last matching label wins.
                            for (int i = 0; i < optionValues.size(); i++) {
                                if (optionValues.get(i).equals(value)) {
                                    dDesc = optionLabels.get(i);
                                }
                            }
                            footer.setFieldRight(1);
                        } else if (!ListUtils2.isEmpty(optionValues)) {
                            value = optionValues.get(0);
                            dDesc = optionLabels.get(0);
                        } else {
                            value = "";
                        }
                        break;
                    default:
                        break;
                }


                // A stored value replaces the default even when it is null, which
                // setFooterValueByType then maps to each type's empty value.
                if (data.containsKey(footer.getFieldName())) {
                    value = data.get(footer.getFieldName());
                }

                if (displayData.containsKey(footer.getFieldName())) {
                    bDesc = displayData.get(footer.getFieldName());
                    dDesc = bDesc;
                }
                // Type 7 footers take their descriptions from the stored description maps, which
                // replace the display-map text.
                if (footer.getItemType() == 7) {
                    if (descData.containsKey(footer.getFieldName())) {
                        bDesc = descData.get(footer.getFieldName());
                    }
                    if (dDescData.containsKey(footer.getFieldName())) {
                        dDesc = dDescData.get(footer.getFieldName());
                    }
                }
                setFooterValueByType(footer, value, bDesc, dDesc);
            }
        }
    }

    public final WmsDataRepository getDataProvider() {
        // Fetched from the view on each call, so the view must be able to supply a
        // WmsDataRepository whenever the presenter runs.
        return view.getComponent(WmsDataRepository.class);
    }
}
