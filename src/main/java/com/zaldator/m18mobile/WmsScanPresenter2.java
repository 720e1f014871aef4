/*
 * Drives one warehouse scanning screen, keeping the current group, its barcode format and its
 * index into the repository's group list in step with the view. A scanned string runs through an
 * RxJava chain that checks the barcode, loads its format and product ids from cache, server or
 * local store, then merges the group into the repository and updates the view on the main thread.
 * Saving uploads the group, swaps it in the repository for the server's result groups and makes
 * the last failed one current. Row edits and deletions change the group's data and persist the
 * groups through the repository.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsUploadResult;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WmsScanPresenter2 implements WmsScanContract {

    public WmsGroupView view;
    public WmsGroup group;
    public BarcodeFormat format;
    public boolean manualInput;
    public int groupIndex;

    public WmsScanPresenter2(WmsGroupView view) { this.view = view; }

    @Override
    public void loadState(Bundle bundle) {
        // The group must be resolved from wmsGroupIndex before its format can be looked up, and
        // format must be set before addManualItem builds a blank row from it.
        manualInput = bundle.getBoolean("manualInputMethod", false);
        this.groupIndex = bundle.getInt("wmsGroupIndex", 0);
        group = getGroupAt(this.groupIndex);
        format = getWmsService().getFormatById(group.getFormatId());
        getWmsService().setScanNum(format.getScanNum());
        if (bundle.getBoolean("wmsManualAddAction", false)) {
            this.addManualItem();
        }
    }

    @SuppressLint("checkResult")
    @Override
    public void saveGroup(String tDate, LookupResult user) {
        // The saveDraft format action diverts to uploadDraft and returns before tDate is set on
        // the group.
        if ("saveDraft".equals(this.format.getAction())) {
            this.uploadDraft(user);
            return;
        }
        group.setTDate(tDate);
        final List<WmsGroup> groups = new ArrayList<>();
        groups.add(group);

        // Upload the save maps, turn the response array into result groups, merge them into the
        // repository, then observe on the main thread; subscribeOn runs the subscription on
        // RxSchedulers.io(), and doFinally hides the progress on every outcome.
        WmsApi.upload(WmsScanUtils.toSaveMaps(groups, user, false), true)
                .map(responseBody -> parseUploadResult(user, groups, responseBody))
                .map(result -> mergeUploadResult(groups, result))
                .observeOn(view.getProviderHelper().mainThread())
                .subscribeOn(RxSchedulers.io())
                .doOnSubscribe(disposable -> onUploadStart(disposable))
                .doOnNext(result -> onUploadDone(result))
                .doOnError(throwable -> onSaveFailure(throwable))
                .doFinally(view::hideProgress)
                .subscribe(result -> onSaveSuccess(user, result), new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void uploadDraft(LookupResult user) {
        final List<WmsGroup> groups = new ArrayList<>();
        groups.add(group);

        // Same chain as saveGroup, but the save maps are built with the draft flag set and the
        // result is shown as a draft save.
        WmsApi.upload(WmsScanUtils.toSaveMaps(groups, user, true), true)
                .map(responseBody -> parseDraftUploadResult(user, groups, responseBody))
                .map(result -> mergeDraftUploadResult(groups, result))
                .observeOn(view.getProviderHelper().mainThread())
                .subscribeOn(RxSchedulers.io())
                .doOnSubscribe(disposable -> onDraftStart(disposable))
                .doOnNext(result -> onDraftComplete(result))
                .doOnError(throwable -> onDraftFailure(throwable))
                .doFinally(view::hideProgress)
                .subscribe(result -> onDraftSaved(result), new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void submitScanCode(String s) {
        // Null or empty input is ignored with no progress or error shown.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Order matters: the format must be loaded before its beId can be checked, the group is
        // built only from a validated barcode, and product ids are resolved before the group is
        // merged, so any step's failure ends the chain in the error consumer.
        Observable.just(Boolean.TRUE)
                .map(v -> validateBarCode(WmsScanUtils.parseBarCodeJson(s)))
                .flatMap(this::loadBarCodeFormat)
                .map(this::validateBarCodeFormat)
                .map(this::resolveGroup)
                .flatMap(this::loadProLookups)
                .map(this::refreshGroup)
                .observeOn(view.getProviderHelper().mainThread())
                .subscribeOn(RxSchedulers.io())
                .doOnSubscribe(disposable -> onScanSubscribe(disposable))
                .doOnNext(item -> onScanComplete(item))
                .doOnError(throwable -> onScanFailure(throwable))
                .doFinally(view::hideProgress)
                .subscribe(this::onScanResult, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * A null barcode from parsing fails the scan with code 400 and the invalid-barcode message.
     */
    private WmsBarCode checkBarCode(WmsBarCode barCode) throws Exception {
        if (barCode == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode));
        }
        return barCode;
    }

    private WmsBarCode checkBarCodeFormat(WmsBarCode barCode) throws Exception {
        BarcodeFormat format = barCode.getFormat();
        if (format == null) {
            throw new RxApiException(
                    400,
                    view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
        }
        // A format whose beId differs from the repository's is rejected, so codes from another
        // entity cannot be scanned into this one.
        if (format.getBeId() != getWmsService().getBeId()) {
            throw new RxApiException(
                    400,
                    view.getString(R.string.m18erptrdg_message_barcode_unmatch_with_be));
        }
        return barCode;
    }

    private WmsGroup resolveGroup(WmsBarCode barCode) throws Exception {
        // Builds a fresh group from the barcode with the repository's default lookup result; it
        // joins the stored groups only later in refreshGroup.
        return WmsScanUtils.createGroupFromCode(barCode, getWmsService().getDefaultLookupResult());
    }

    private WmsBarCode attachFormats(WmsBarCode barCode, JSONArray formats) throws Exception {
        List<BarcodeFormat> formatList = JSON.parseArray(formats.toJSONString(), BarcodeFormat.class);
        // A null parse result is treated as no formats.
        if (formatList == null) {
            formatList = new ArrayList<>();
        }
        WmsScanUtils.initAllFormatFields(formatList);
        // Every fetched format is appended to the repository cache, not only the matching one; the
        // first with the barcode's format id is attached, and if none matches the format stays
        // unset and validateBarCodeFormat rejects it.
        getWmsService().getFormats().addAll(formatList);

        // 获取 barcode 的条码模板
        for (BarcodeFormat format : formatList) {
            if (barCode.getFormatId() == format.getId()) {
                barCode.setFormat(format);
                break;
            }
        }
        return barCode;
    }

    private WmsGroup refreshGroup(WmsGroup item) throws Exception {
        // The returned group is the one held in the repository list at the merge index, which may
        // be an existing group the scan was merged into rather than item.
        int groupIdx = WmsScanUtils.mergeOrAddGroup(getWmsService().getGroups(), item);
        return getWmsService().getGroups().get(groupIdx);
    }

    private Boolean mergeUploadResult(List<WmsGroup> srcGroups, List<WmsGroup> groups)
            throws Exception {
        WmsGroup resultGroup = null;
        // hasPass is false if any result group is FAIL, and the last FAIL group in order becomes
        // resultGroup.
        boolean hasPass = true;
        for (WmsGroup group : groups) {
            if (group.getStatus() == WmsGroup.Status.FAIL) {
                hasPass = false;
                resultGroup = group;
            }
        }

        // Sources are removed before the results go in at index 0, so the results lead the list in
        // server order and the index of resultGroup is looked up only after the insert.
        getWmsService().getGroups().removeAll(srcGroups);
        getWmsService().getGroups().addAll(0, groups);
        if (!hasPass) {
            this.groupIndex = getWmsService().getGroups().indexOf(resultGroup);
            this.group = resultGroup;
        }
        // With a single passing result the status is copied onto the current group object, which
        // saveGroup passed as the source and which was removed above, so the presenter's reference
        // still shows the new status.
        if (groups.size() == 1 && hasPass) {
            this.group.setStatus(groups.get(0).getStatus());
        }
        return hasPass;
    }

    private List<WmsGroup> parseUploadResult(LookupResult user, List<WmsGroup> groups, JSONArray array) throws Exception {
        // The response array is re-serialized and bound to WmsUploadResult beans, then paired with
        // the source groups to build the result groups.
        List<WmsUploadResult> results = JSON.parseArray(array.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), user, groups, results);
    }

    /**
     * Same merge rules as mergeUploadResult: any FAIL gives false and the last FAIL group
     * becomes current, and the sources are removed before the results are inserted at index 0.
     */
    private Boolean mergeDraftUploadResult(List<WmsGroup> srcGroups, List<WmsGroup> groups)
            throws Exception {
        WmsGroup resultGroup = null;
        boolean hasPass = true;
        for (WmsGroup group : groups) {
            if (group.getStatus() == WmsGroup.Status.FAIL) {
                hasPass = false;
                resultGroup = group;
            }
        }

        getWmsService().getGroups().removeAll(srcGroups);
        getWmsService().getGroups().addAll(0, groups);
        if (!hasPass) {
            this.groupIndex = getWmsService().getGroups().indexOf(resultGroup);
            this.group = resultGroup;
        }
        if (groups.size() == 1 && hasPass) {
            this.group.setStatus(groups.get(0).getStatus());
        }
        return hasPass;
    }

    private void onScanSubscribe(Disposable disposable) throws Exception {
        view.addDisposable(disposable);
    }

    /**
     * The current group, its repository index and its format all switch to the scanned group; the
     * view gets that group's last WmsData entry inserted at position 0, so the group must hold at
     * least one entry.
     */
    private void onScanResult(WmsGroup group) throws Exception {
        this.group = group;
        this.groupIndex = getWmsService().getGroups().indexOf(group);
        this.format = getWmsService().getFormatById(this.group.getFormatId());
        view.clearInput();
        getWmsService().persistGroups(view.getContext());
        view.insertData(0, this.group.getWmsData().get(this.group.getWmsData().size() - 1));
    }

    private void onScanFailure(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    private void onScanComplete(WmsGroup group) throws Exception {
        view.hideProgress();
    }

    private void onDraftStart(Disposable disposable) throws Exception {
        view.showProgress(view.getString(R.string.m18base_uploading));
    }

    private void onDraftSaved(Boolean success) throws Exception {
        view.showSaveResult(success, true, null);
        refreshData(view.getContext());
    }

    private void onDraftComplete(Boolean result) throws Exception {
        view.hideProgress();
    }

    private void onUploadStart(Disposable disposable) throws Exception {
        view.showProgress(view.getString(R.string.m18base_uploading));
    }

    private void onUploadDone(Boolean success) throws Exception {
        view.hideProgress();
    }

    private void onSaveFailure(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    /**
     * The draft flag comes from the current group, which a failed upload may have switched to the
     * failing result group.
     */
    private void onSaveSuccess(LookupResult user, Boolean success) throws Exception {
        view.showSaveResult(success, group.isDraft(), user);
        refreshData(view.getContext());
    }

    private List<WmsGroup> parseDraftUploadResult(LookupResult user, List<WmsGroup> groups, JSONArray array)
            throws Exception {
        List<WmsUploadResult> results = JSON.parseArray(array.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), user, groups, results);
    }

    private void onDraftFailure(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    public final Observable<WmsBarCode> loadBarCodeFormat(WmsBarCode barCode) {
        // Looks in the repository cache first; the server or local store is asked only when the
        // format id is not cached.
        barCode.setFormat(getWmsService().getFormatById(barCode.getFormatId()));
        if (barCode.getFormat() == null) {
            if (getWmsService().isOnlineMode()) {
                // Online: the format record is fetched and applyFormats caches it and attaches the
                // match.
                return ErpApiClient.fetchRecordListById(barCode.getFormatId())
                        .map(formats -> applyFormats(barCode, formats));
            } else {
                // Offline: formats are read synchronously from the local store inside the chain; a
                // format still unmatched stays null and validateBarCodeFormat rejects the barcode.
                List<BarcodeFormat> formats = LookupService.fetchFormats(barCode.getFormatId());
                getWmsService().getFormats().addAll(formats);
                // 获取 barcode 的条码模板
                for (BarcodeFormat format : formats) {
                    if (barCode.getFormatId() == format.getId()) {
                        barCode.setFormat(format);
                        break;
                    }
                }
                return Observable.just(barCode);
            }
        }
        return Observable.just(barCode);
    }

    private Boolean attachProLookup(List<WmsData> data, long beId, JSONObject response)
            throws Exception {
        // Returned product rows are cached first, so the per-row lookup below finds them through
        // the same cache loadProLookups uses.
        List<WmsProLookupResult> proResults =
                response.getJSONArray("values").toJavaList(WmsProLookupResult.class);
        getWmsService().cacheProResults(proResults);

        for (WmsData wmsData : data) {
            LookupResult result = getWmsService().findProLookupResult(beId, wmsData.getProCode());
            if (result != null) {
                // A found product gives its key id; a code the server did not return is cleared to
                // an empty string, so a later loadProLookups run skips it.
                wmsData.setProId(result.getKeyId());
            } else {
                wmsData.setProCode("");
            }
        }
        // The Boolean only carries the chain on to identityGroup.
        return Boolean.TRUE;
    }

    public final Observable<WmsGroup> loadProLookups(WmsGroup group) {
        long beId = group.getBeId();

        // 解决本地缓存没查到，然后再查服务器的问题
        List<WmsData> wmsDatas = new ArrayList<>();

        // 从本地缓存中查找 pro
        for (WmsData wmsData : group.getWmsData()) {
            String proCode = wmsData.getProCode();
            // Rows with no product code are left untouched and never queried.
            if (TextUtils.isEmpty(proCode)) {
                continue;
            }

            LookupResult result = getWmsService().findProLookupResult(beId, proCode);
            if (result != null) {
                wmsData.setProId(result.getKeyId());
            } else {
                // Cache misses are gathered so one server or store request covers them all.
                wmsDatas.add(wmsData);
            }
        }

        // 查找本地缓存中未找到的 pro
        if (!ListUtils2.isEmpty(wmsDatas)) {
            if (getWmsService().isOnlineMode()) {
                StringBuilder builder = new StringBuilder();
                // Example for beId 5 and missing codes A and B: beId=in=0,5=and=code=in="A","B".
                builder.append("beId=in=0,")
                        .append(beId)
                        .append("=and=code=in=");
                boolean notFirst = false;
                for (WmsData wmsData : wmsDatas) {
                    if (notFirst) {
                        builder.append(",");
                    } else {
                        notFirst = true;
                    }
                    builder.append("\"").append(wmsData.getProCode()).append("\"");
                }

                // The group passed in is emitted once its rows are updated; identityGroup drops
                // the Boolean from attachProLookup.
                return ErpApiClient.searchWithConditions("pro", builder.toString())
                        .map(response -> attachProLookup(wmsDatas, beId, response))
                        .map(result -> identityGroup(group, result));
            } else {
                final List<String> proCodes = new ArrayList<>();
                for (WmsData wmsData : wmsDatas) {
                    proCodes.add(wmsData.getProCode());
                }
                // Offline the misses are fetched synchronously, cached and resolved the same way
                // attachProLookup does, with unresolved codes cleared.
                final List<WmsProLookupResult> proResults =
                        LookupService.fetchProLookupResults("pro", beId, proCodes);
                getWmsService().cacheProResults(proResults);

                for (WmsData wmsData : wmsDatas) {
                    LookupResult result =
                            getWmsService().findProLookupResult(beId, wmsData.getProCode());
                    if (result != null) {
                        wmsData.setProId(result.getKeyId());
                    } else {
                        wmsData.setProCode("");
                    }
                }
            }
        }

        // Reached when nothing was missing or after the offline branch has updated the rows in
        // place.
        return Observable.just(group);
    }

    @Override
    public int getGroupIndex() {
        return this.groupIndex;
    }

    public final WmsGroup getGroupAt(int index) {
        List<WmsGroup> groups = getWmsService().getGroups();
        // An out-of-range index gives null rather than an exception.
        if (index >= 0 && index < groups.size()) {
            return groups.get(index);
        }
        return null;
    }

    @Override
    public WmsGroup getGroup() {
        return this.group;
    }

    @Override
    public String getFormatLabel() {
        return DescFormat.formatDescAndCode(group.getFormatDesc(), group.getFormatCode());
    }

    public final WmsDataRepository getWmsService() {
        // Resolved from the view on each call, so no reference to the repository is held here.
        return view.getComponent(WmsDataRepository.class);
    }

    @Override
    public void addManualItem() {
        view.insertData(-1, WmsScanUtils.createWmsData(format));
    }

    public void refreshData(Context context) {
        getWmsService().persistGroups(context);
    }

    @Override
    public boolean isManualInput() {
        return manualInput;
    }

    @Override
    public BarcodeFormat getFormat() {
        return this.format;
    }

    @Override
    public LookupParams getLookupParams() {
        return new LookupParams(
                view.getString(R.string.m18erptrdg_label_user),
                "wmsGroup.userId",
                "user",
                0L);
    }

    @Override
    public String getLocation() {
        return DescFormat.formatDescAndCode(group.getLocDesc(), group.getLocCode());
    }

    @Override
    public AppSettingFooter getQtyPattern() {
        // Null when the format has no quantity field.
        return format.getQtyField() != null ? format.getQtyField().getPattern() : null;
    }

    @Override
    public boolean isTicked() {
        return this.group.getStatus() == WmsGroup.Status.TICK;
    }

    @Override
    public String getStatusName() {
        return this.group.getStatus().name();
    }

    @Override
    public String getTargetModuleName() {
        return LanguageProvider.INSTANCE.getMessage(format.getTarModuleMess());
    }

    @Override
    public List<WmsData> getWmsDataList() {
        return group.getWmsData();
    }

    @Override
    public void onWmsDataSaved(WmsDataSaveEvent event) {
        List<WmsData> wmsDataList = group.getWmsData();
        // A negative position means a new row: it goes to the front of the data list and the view
        // gets a fresh blank row from the format at -1. A position inside the list replaces that
        // row; any larger position appends.
        if (event.getPosition() < 0) {
            wmsDataList.add(0, event.getData());
            view.insertData(-1, WmsScanUtils.createWmsData(format));
        } else {
            if (wmsDataList.size() > event.getPosition()) {
                wmsDataList.set(event.getPosition(), event.getData());
            } else {
                wmsDataList.add(event.getData());
            }
        }
        // Any save resets the group status to NIL before all groups are persisted.
        group.setStatus(WmsGroup.Status.NIL);
        refreshData(view.getContext());
    }

    @Override
    public void setAllChecked(boolean checked) {
        if (!ListUtils2.isEmpty(group.getWmsData())) {
            for (WmsData wmsData : group.getWmsData()) {
                wmsData.setChecked(checked);
            }
        }
    }

    @Override
    public void deleteCheckedData() {
        if (!ListUtils2.isEmpty(group.getWmsData())) {
            // The iterator's remove avoids ConcurrentModificationException while checked rows are
            // deleted during the loop.
            Iterator<WmsData> iterator = group.getWmsData().iterator();
            while (iterator.hasNext()) {
                WmsData wmsData = iterator.next();
                if (wmsData.isChecked()) {
                    // uniqueCodeInfo is read as comma-separated pairs and only even positions are
                    // released: "C1,a,C2,b" removes scan codes C1 and C2.
                    String[] codes =
                            String.valueOf(wmsData.getData().get("uniqueCodeInfo")).split(",");
                    for (int i = 0; i < codes.length; i++) {
                        if (i % 2 == 0) {
                            getWmsService().removeScanCode(codes[i]);
                        }
                    }
                    iterator.remove();
                }
            }
        }
        // Groups are persisted even when nothing was deleted.
        refreshData(view.getContext());
    }

    /**
     * Drops the Boolean from the product lookup so the chain emits the group again.
     */
    public static WmsGroup identityGroup(WmsGroup item, Boolean result) throws Exception {
        return item;
    }

    /**
     * Rethrows the exception from checkBarCode unchanged, so the RxApiException with its message
     * reaches the error consumer.
     */
    public WmsBarCode validateBarCode(WmsBarCode barCode) {
        try {
            checkBarCode(barCode);
            return barCode;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public WmsBarCode validateBarCodeFormat(WmsBarCode barCode) {
        try {
            checkBarCodeFormat(barCode);
            return barCode;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same unchanged rethrow for attachFormats, letting applyFormats serve as a map function.
     */
    public WmsBarCode applyFormats(WmsBarCode barCode, JSONArray formats) {
        try {
            attachFormats(barCode, formats);
            return barCode;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as is without being declared.
        throw (T) thrown;
    }
}
