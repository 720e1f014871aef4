/*
 * Drives a barcode data-capture screen: each scan is parsed, checked against codes already scanned
 * or uploaded, matched to a barcode format, turned into a group of rows and merged into the group
 * list, which is saved through the repository after each change. Most work runs as RxJava chains
 * that show progress in the view, hide it on item, error and finally, and report errors through
 * view.showError. Uploads send the selected or failed groups, rebuild them from the server's
 * per-group results and put the rebuilt groups at the front of the repository's list. The
 * repository's online flag picks between server calls and local lookup storage for formats and
 * products, and offline data is refreshed by downloading formats and then the lookup modules their
 * fields name.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.FormatField;
import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;
import com.zaldator.m18erptrdg.bean.wms.WmsBarCode;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsUploadResult;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;
import com.zaldator.m18erptrdg.thread.WmsQueryHelper;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state beyond the view and the group list lives in the repository, which getWmsModel fetches
 * from the view on each use.
 */
public class WmsDataCapturePresenter implements BasicPresenter {

    /**
     * Replaced in onInit by the list from the repository's getWmsGroups; scans, deletes and
     * selections edit this field, while the upload paths and onGroupClicked work on the list from
     * getWmsGroups.
     */
    public List<WmsGroup> groups;
    public final WmsDataCaptureView view;

    /**
     * Starts with an empty list so hasGroups and the loops below work before onInit runs.
     */
    public WmsDataCapturePresenter(WmsDataCaptureView view) {
        groups = new ArrayList<>();
        this.view = view;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Must run before the scan and upload paths, which otherwise see the empty list from the
        // constructor.
        groups = getWmsModel().getWmsGroups();
    }

    @Override
    public boolean hasGroups() {
        return !ListUtils2.isEmpty(groups);
    }

    /**
     * Offline this always answers true. Online, any group still in NIL or FAIL status makes it
     * false; an empty list gives true because the loop never runs.
     */
    @Override
    public boolean canUploadAll() {
        if (isOnlineMode()) {
            for (WmsGroup group : groups) {
                if (group.getStatus() == WmsGroup.Status.NIL || group.getStatus() == WmsGroup.Status.FAIL) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getUserDescription() {
        return getWmsModel().getUser().getDesc();
    }

    @Override
    public void applyWmsConfig(WmsLookupResult result) {
        getWmsModel().setWmsConfig(result);
        // Groups are cleared before saving, so the stored groups are emptied together with the new
        // configuration, then the list is redrawn.
        groups.clear();
        getWmsModel().saveGroups(view.getContext());
        view.refreshList();
    }

    @Override
    public void onBusinessEntitySelected(BusinessEntity entity, WmsLookupResult result) {
        // Same reset as applyWmsConfig, with the business entity replaced first so later format
        // and product checks compare against the new entity id.
        getWmsModel().setBusinessEntity(entity);
        getWmsModel().setWmsConfig(result);
        groups.clear();
        getWmsModel().saveGroups(view.getContext());
        view.refreshList();
    }

    @Override
    public boolean isDifferentEntity(BusinessEntity entity) {
        return getWmsModel().getBeId() != entity.getId();
    }

    @Override
    public boolean isDifferentLocation(WmsLookupResult result) {
        return getWmsModel().getConfigId() != result.getStId();
    }

    @Override
    public void onDateSelected(QueryFinishedEvent event) {
        // Ends a finished query run: stops the loading message and stores the current time,
        // formatted yyyy-MM-dd HH:mm:ss, as the last sync time.
        view.hideLoading();
        OfflineQueryStore.saveSyncTime(view.getContext(), DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onFormatLookupEvent(WmsLookupSearchEvent event) {
        // Only events for the wmsConfig.formatId field are handled and others are ignored; this
        // path adds a group for the chosen format, while onFormatScanEvent only switches the
        // format.
        if (event.getFieldName().equals("wmsConfig.formatId")) {
            onFormatLookupSelected(event.getResult());
        }
    }

    @Override
    public void onFormatScanEvent(WmsLookupSearchEvent event) {
        // Scan path for the same field: the format becomes current but no group is created.
        if (event.getFieldName().equals("wmsConfig.formatId")) {
            onFormatScanSelected(event.getResult());
        }
    }

    @Override
    public void onUnsupportedEvent(UnsupportedEvent event) {
        event.getValue();
        throw null;
    }

    @SuppressLint("checkResult")
    @Override
    public void onScanCode(String code) {
        // Empty or null input returns at once without touching the view or the lists.
        if (TextUtils.isEmpty(code)) return;
        // Right double quotation marks are stripped from the scanned text before parsing.
        String text = code.replace("\u201d", "");
        // Steps run in order: parse and reject duplicates, load the code's format, check the
        // format exists and matches the entity, build a group, resolve product ids, then merge
        // into the list. A throw at any step skips the rest and reaches the error consumer. The
        // subscription is handed to the view through addScanDisposable, and bindToLifecycle ties
        // it to the screen.
        Observable.just(Boolean.TRUE).compose(RxSchedulers.applySchedulers())
                .map(aBoolean -> checkBarcodeDuplicate(WmsScanUtils.parseBarcode(text)))
                .flatMap(it -> loadFormatForCode(it))
                .map(this::checkBarcodeFormat)
                .map(it -> buildGroup(it))
                .flatMap(it -> resolveProductIds(it))
                .map(it -> insertGroup(it))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .doOnSubscribe(o -> addScanDisposable((Disposable) o))
                .doOnNext(it -> hideProgressOnCount(it))
                .doOnError(it -> hideProgressOnScanCodeError(it))
                .doFinally(view::hideLoading)
                .subscribe(v -> onSaveComplete(v), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    public final void onFormatScanSelected(WmsLookupResult result) {
        // A format whose business entity differs from the current one is rejected with a 400
        // RxApiException; a matching one goes to applyFormatAndRefresh.
        loadFormatById(result.getStId())
                .map(it -> validateFormatBeAlt(it))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showProgressOnFormatScan((Disposable) o))
                .doOnNext(it -> hideProgressOnFormatDone((BarcodeFormat) it))
                .doOnError(it -> hideProgressOnScanError(it))
                .doFinally(view::hideLoading)
                .subscribe(v -> this.applyFormatAndRefresh((BarcodeFormat) v), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });

    }

    @SuppressLint("checkResult")
    public final void onFormatLookupSelected(WmsLookupResult result) {
        // Same checks as onFormatScanSelected, but a matching format goes to
        // applyFormatAndAddGroup, which also adds a group.
        loadFormatById(result.getStId())
                .map(it -> validateFormatBe(it))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showProgressOnFormatSelect((Disposable) o))
                .doOnNext(it -> hideProgressOnFormatLoaded((BarcodeFormat) it))
                .doOnError(it -> hideProgressOnFormatSelectError(it))
                .doFinally(view::hideLoading)
                .subscribe(v -> this.applyFormatAndAddGroup((BarcodeFormat) v), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    public final void applyFormatAndAddGroup(BarcodeFormat format) {
        // A format already known by id is not added twice; target module and current format are
        // set either way.
        if (getWmsModel().findFormat(format.getId()) == null) {
            getWmsModel().addFormat(format);
        }
        getWmsModel().setTargetModule(LanguageProvider.INSTANCE.getMessage(format.getTarModuleMess()));
        getWmsModel().setCurrentFormat(format);

        // Builds an empty group for the format at the current location and places it in groups
        // through mergeOrAddGroup before redrawing.
        WmsGroup group = WmsScanUtils.createGroupFromFormat(format, getWmsModel().getLocationLookup());
        WmsScanUtils.mergeOrAddGroup(groups, group);
        view.refreshList();
    }

    public final void applyFormatAndRefresh(BarcodeFormat format) {
        if (getWmsModel().findFormat(format.getId()) == null) {
            getWmsModel().addFormat(format);
        }
        getWmsModel().setTargetModule(LanguageProvider.INSTANCE.getMessage(format.getTarModuleMess()));
        getWmsModel().setCurrentFormat(format);

        // Redraws and then tells the view the format changed, without creating a group.
        view.refreshList();
        view.onFormatChanged();
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitSelectedGroups(String date, LookupResult salesRep) {
        // Only groups marked for upload are sent, each stamped with the chosen date first; with
        // nothing selected the method returns without a request.
        List<WmsGroup> uploadingGroups = new ArrayList<>();
        for (WmsGroup group : groups) {
            if (group.isUploadSelected()) {
                group.setTDate(date);
                uploadingGroups.add(group);
            }
        }
        if (ListUtils2.isEmpty(uploadingGroups)) return;

        // Passes false to both toSaveMaps and upload; uploadSelectedGroups differs only in passing
        // true to upload. The result array rebuilds the sent groups, which replace them at the
        // front of the repository's list, and onSubmitResult reports the outcome.
        WmsApi.upload(WmsScanUtils.toSaveMaps(uploadingGroups, salesRep, false), false)
                .compose(RxSchedulers.applySchedulers())
                .map(jsonArray -> parseUploadResults(salesRep, uploadingGroups, jsonArray))
                .map(resultGroups -> replaceGroupsOnLoad(uploadingGroups, resultGroups))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showUploadingForPost((Disposable) o))
                .doOnNext(it -> hideProgressOnUploadList((List<WmsGroup>) it))
                .doOnError(it -> hideProgressOnUploadError(it))
                .doFinally(view::hideLoading)
                .subscribe(l -> onSubmitResult(date, salesRep, (List<WmsGroup>) l), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void uploadSelectedGroups(String date, LookupResult salesRep) {
        // Same selection and date stamping as submitSelectedGroups; nothing selected means no
        // request.
        List<WmsGroup> uploadingGroups = new ArrayList<>();
        for (WmsGroup group : groups) {
            if (group.isUploadSelected()) {
                group.setTDate(date);
                uploadingGroups.add(group);
            }
        }
        if (ListUtils2.isEmpty(uploadingGroups)) return;

        // upload gets true here; parseSubmitResults and replaceGroups rebuild and prepend the
        // groups, and onUploadResult reports failed non-draft groups to the view.
        WmsApi.upload(WmsScanUtils.toSaveMaps(uploadingGroups, salesRep, false), true)
                .compose(RxSchedulers.applySchedulers())
                .map(jsonArray -> parseSubmitResults(salesRep, uploadingGroups, jsonArray))
                .map(resultGroups -> replaceGroups(uploadingGroups, resultGroups))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showUploadingForSubmit((Disposable) o))
                .doOnNext(l -> hideProgressOnSubmit((List<WmsGroup>) l))
                .doOnError(it -> hideProgressOnError(it))
                .doFinally(view::hideLoading)
                .subscribe(l -> onUploadResult(date, salesRep, (List<WmsGroup>) l), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void retryFailedGroups(String date, LookupResult salesRep, List<WmsGroup> groups) {
        // Takes only groups in FAIL status from the given list, which shadows the field; a null
        // list or no failures returns early.
        List<WmsGroup> failedGroups = new ArrayList<>();
        if (groups != null) {
            for (WmsGroup group : groups) {
                if (group.getStatus() == WmsGroup.Status.FAIL) {
                    group.setTDate(date);
                    failedGroups.add(group);
                }
            }
        }
        if (ListUtils2.isEmpty(failedGroups)) return;

        // toSaveMaps gets true for failed groups and upload gets false; results flow to
        // onSaveResult, which reports success only when no rebuilt group failed and passes the
        // view no group list.
        WmsApi.upload(WmsScanUtils.toSaveMaps(failedGroups, salesRep, true), false)
                .compose(RxSchedulers.applySchedulers())
                .map(jsonArray -> parseDownloadResults(salesRep, failedGroups, jsonArray))
                .map(resultGroups -> replaceGroupsOnDownload(failedGroups, resultGroups))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showUploadingForSync((Disposable) o))
                .doOnNext(it -> hideProgressOnRetry((List<WmsGroup>) it))
                .doOnError(it -> hideProgressOnSubmitError(it))
                .doFinally(view::hideLoading)
                .subscribe(l -> onSaveResult(date, salesRep, (List<WmsGroup>) l), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    @Override
    public void submitFailedGroups(String date, LookupResult salesRep, List<WmsGroup> groups) {
        // Same FAIL filtering and date stamping as retryFailedGroups.
        List<WmsGroup> failedGroups = new ArrayList<>();
        if (groups != null) {
            for (WmsGroup group : groups) {
                if (group.getStatus() == WmsGroup.Status.FAIL) {
                    group.setTDate(date);
                    failedGroups.add(group);
                }
            }
        }
        if (ListUtils2.isEmpty(failedGroups)) return;

        // Passes true to both toSaveMaps and upload; the outcome is reported by onSubmitComplete,
        // which, like onSaveResult, passes no group list.
        WmsApi.upload(WmsScanUtils.toSaveMaps(failedGroups, salesRep, true), true)
                .compose(RxSchedulers.applySchedulers())
                .map(jsonArray -> parseDeleteResults(salesRep, failedGroups, jsonArray))
                .map(resultGroups -> replaceGroupsAfterDelete(failedGroups, resultGroups))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showUploadingForReturn((Disposable) o))
                .doOnNext(it -> hideProgressOnDownload((List<WmsGroup>) it))
                .doOnError(it -> hideProgressOnDownloadError(it))
                .doFinally(view::hideLoading)
                .subscribe(l -> onSubmitComplete(date, salesRep, (List<WmsGroup>) l), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    @Override
    public void deleteSelectedGroups() {
        // Each group marked for delete is removed with its rows, and the unique codes held by
        // those rows are released from the scanned set so they can be scanned again.
        Iterator<WmsGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            WmsGroup group = iterator.next();
            if (group.isDeleteSelected()) {
                iterator.remove();
                Iterator<WmsData> itemIterator = group.getWmsData().iterator();
                while (itemIterator.hasNext()) {
                    // uniqueCodeInfo is read as text and split on commas, so "A,1,B,2" releases A
                    // and B; a missing value becomes the text null and is split like any other.
                    String[] uniqueCodes = String.valueOf(itemIterator.next().getData().get("uniqueCodeInfo")).split(",");
                    // only the entries at even positions are released as scanned codes
                    for (int i = 0; i < uniqueCodes.length; i++) {
                        if (i % 2 == 0) {
                            getWmsModel().removeScannedCode(uniqueCodes[i]);
                        }
                    }
                    // Rows are removed from the group after their codes are released, so the
                    // dropped group object keeps none.
                    itemIterator.remove();
                }
            }
        }
        // The remaining groups are saved once, after all removals.
        getWmsModel().saveGroups(view.getContext());
    }

    @Override
    public void removeUploadedGroups() {
        // Drops every group whose status is neither NIL nor FAIL, then saves the rest.
        Iterator<WmsGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            WmsGroup group = iterator.next();
            if (group.getStatus() != WmsGroup.Status.NIL && group.getStatus() != WmsGroup.Status.FAIL) {
                iterator.remove();
            }
        }
        getWmsModel().saveGroups(view.getContext());
    }

    @Override
    public void clearGroups() {
        // Empties the list without saving, unlike the delete and remove paths.
        groups.clear();
    }

    @Override
    public void setSelectionState(WmsDataCaptureFragment.OperateMode mode, boolean selected) {
        // UPLOAD gives the new flag to NIL or FAIL groups that have at least one row, leaves empty
        // ones as they were and clears the flag on any other status; DELETE sets every group.
        switch (mode) {
            case UPLOAD:
                for (WmsGroup group : groups) {
                    if (group.getStatus() == WmsGroup.Status.NIL || group.getStatus() == WmsGroup.Status.FAIL) {
                        if (group.getWmsData().size() != 0) {
                            group.setUploadSelected(selected);
                        }
                    } else {
                        group.setUploadSelected(false);
                    }
                }
                break;
            case DELETE:
                for (WmsGroup group : groups) {
                    group.setDeleteSelected(selected);
                }
                break;
        }
    }

    @Override
    public boolean hasUploadSelection() {
        for (WmsGroup group : groups) {
            if (group.isUploadSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLocation() {
        LookupResult location = getWmsModel().getLocationLookup();
        // Empty text when no location is chosen; otherwise the description and code combined by
        // DescFormat.
        return location != null ? DescFormat.format(location.getStDesc(), location.getStCode()) : "";
    }

    @SuppressLint("CheckResult")
    @Override
    public void lookupScanCode(String codeText, boolean isBarcode) {
        // Barcode text is matched against format codes for the current entity and, on a hit,
        // posted as a format lookup event with request code 1001; other text is matched against
        // format search results and posted as a location event.
        if (isBarcode) {
            WmsLookupDataSource source = new WmsLookupDataSource(view.getString(R.string.m18erptrdg_title_barcode_format), "wmsConfig.formatId", "wmsbcfmt", 0L);
            source.setBeId(getWmsModel().getBeId());
            source.setOnline(getWmsModel().isOnlineMode());
            source.setRequestCode(1001L);
            source.search("", 0)
                    .subscribe(l -> this.onFormatLookupExact(codeText, source, (List<WmsLookupResult>) l));
        } else {
            FormatSearchConfig source = new FormatSearchConfig();
            source.setOnline(getWmsModel().isOnlineMode());
            source.setUser(getWmsModel().getUser());
            source.search("", 0)
                    .subscribe(l -> this.onScanLookupResult(codeText, (List<WmsLookupResult>) l));
        }
    }

    private void onFormatLookupExact(String codeText, WmsLookupDataSource source, List<WmsLookupResult> results) throws Exception {
        // Only the first result matching both entity id and exact code is posted. The toast fires
        // when the last result is checked without a match: with results X and Y where only Y
        // matches, nothing is shown, and an empty list gives neither event nor toast.
        for (int i = 0; i < results.size(); i++) {
            WmsLookupResult result = results.get(i);
            if (getWmsModel().getBeId() == result.getBeId() && codeText.equals(result.getStCode())) {
                EventBus.getDefault().post(new WmsLookupSearchEvent(source.getRequestCode(), "wmsConfig.formatId", result));
                break;
            }
            if (i == results.size() - 1) {
                Toast.makeText(view.getContext(),
                        view.getString(R.string.m18erptrdg_message_scan_data_false), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onScanLookupResult(String codeText, List<WmsLookupResult> results) throws Exception {
        // Same walk as onFormatLookupExact but the code match ignores case, so scanning loc1 finds
        // LOC1; the event carries the view's hashCode and the current entity.
        for (int i = 0; i < results.size(); i++) {
            WmsLookupResult result = results.get(i);
            if (getWmsModel().getBeId() == result.getBeId() && codeText.equalsIgnoreCase(result.getStCode())) {
                EventBus.getDefault().post(new WmsLocationSearchEvent(view.hashCode(), getWmsModel().getBusinessEntity(), result));
                break;
            }
            if (i == results.size() - 1) {
                Toast.makeText(view.getContext(),
                        view.getString(R.string.m18erptrdg_message_scan_data_false), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public List<WmsGroup> getGroups() {
        return groups;
    }

    @Override
    public boolean isOnlineMode() {
        return getWmsModel().isOnlineMode();
    }

    @SuppressLint("checkResult")
    @Override
    public void toggleOnlineMode() {
        // Offline, availability is set true and reported without contacting the server; online,
        // the server check result goes to applyOnlineMode and a failure reports false with the
        // error message.
        if (!isOnlineMode()) {
            getWmsModel().setServerAvailable(true);
            view.onServerChecked(true, "");
        } else {
            WmsApi.checkServer().compose(view.getLifecycleProvider().bindToLifecycle())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(aBoolean -> applyOnlineMode(aBoolean), new ErrorConsumer() {
                        @Override
                        public void onError(Throwable e) {
                            view.onServerChecked(false, e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onUploadModeChanged(boolean normalMode, boolean isUserSelected) {
        // The mode is stored in the repository and in OfflineQueryStore. Leaving normal mode saves
        // the current groups; only a user's choice also clears the sync time and starts the format
        // download, which goes on to reload the lookup data. Returning to normal mode reloads the
        // stored groups.
        getWmsModel().setNormalMode(normalMode);
        OfflineQueryStore.saveNormalMode(view.getContext(), normalMode);
        if (!normalMode) {
            getWmsModel().saveGroups(view.getContext());
            if (isUserSelected) {
                OfflineQueryStore.clearSyncTime(view.getContext());
                loadBarcodeFormats();
            }
        } else {
            getWmsModel().loadGroups(view.getContext());
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadProductLookup() {
        // Errors are dropped by the empty consumer, so a failed fetch leaves the stored products
        // as they were.
        WmsApi.fetchLookup("trdgpro", getWmsModel().getBeId(), "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(j -> parseProductLookup(j), e -> {});
    }

    @Override
    public BusinessEntityLookup createBusinessEntityLookup() {
        return new BusinessEntityLookup(view.getString(R.string.m18erptrdg_label_business_entity), ModuleKeyUtils.getModuleKey(), null);
    }

    @Override
    public LookupParams createUserLookupConfig() {
        return new LookupParams(view.getString(R.string.m18erptrdg_label_user), "wmsGroup.userId", "user", 0L);
    }

    @Override
    public WmsLookupDataSource createFormatLookup(boolean fromScan) {
        // fromScan limits the lookup to formats whose input method equals manual;
        // createManualFormatLookup always applies that condition.
        WmsLookupDataSource source = new WmsLookupDataSource(view.getString(R.string.m18erptrdg_title_barcode_format), "wmsConfig.formatId", "wmsbcfmt", 0L);
        source.setBeId(getWmsModel().getBeId());
        source.setOnline(getWmsModel().isOnlineMode());
        if (fromScan) {
            source.setCondition("inputMethod=equal=manual");
        }
        return source;
    }

    @Override
    public WmsLookupDataSource createManualFormatLookup() {
        WmsLookupDataSource source = new WmsLookupDataSource(view.getString(R.string.m18erptrdg_title_barcode_format), "wmsConfig.formatId", "wmsbcfmt", 0L);
        source.setBeId(getWmsModel().getBeId());
        source.setOnline(getWmsModel().isOnlineMode());
        source.setCondition("inputMethod=equal=manual");
        return source;
    }

    @Override
    public FormatSearchConfig createFormatSearchConfig() {
        FormatSearchConfig source = new FormatSearchConfig();
        source.setOnline(getWmsModel().isOnlineMode());
        source.setUser(getWmsModel().getUser());
        return source;
    }

    @Override
    public boolean isManualEntryEnabled() {
        return getWmsModel().isManualEntryEnabled();
    }

    @Override
    public void addNewGroup() {
        // The new group uses the current format and location and is added through appendGroup; its
        // basic key is the size after adding plus one, so a list growing from 2 to 3 gives key 4.
        WmsGroup group = WmsScanUtils.createGroupFromFormat(getWmsModel().getCurrentFormat(), getWmsModel().getLocationLookup());
        WmsScanUtils.appendGroup(groups, group);
        group.setBasicKey(groups.size() + 1);
        view.onGroupAdded(false, 0);
    }

    @SuppressLint("CheckResult")
    public void validateGroupProducts(WmsGroup group) {
        // Marks the group FAIL when a row's product is outside the products allowed for the group,
        // and NIL otherwise.
        boolean isOnline = getWmsModel().isOnlineMode();
        if (!isOnline) {
            List<Long> allowedProIds = new ArrayList<>();
            // Offline, the group's sourceCode selects the locally stored product ids allowed for
            // that source; no entry leaves the allowed list empty.
            SourceIdProId sourceProId = LookupService.getSourceIdProId(String.valueOf(group.getBasicFieldsData().get("sourceCode")));
            if (sourceProId != null) {
                String proId = sourceProId.getProId();
                // the product ids are stored as a bracketed, comma separated list
                proId = proId.substring(1, proId.length() - 1);
                // For "[12, 34]" the brackets are cut to give "12, 34", the split gives "12" and "
                // 34", and removing spaces yields the ids 12 and 34.
                String[] pros = proId.split(",");
                for (String p : pros) {
                    allowedProIds.add(Long.valueOf(p.replace(" ", "")));
                }
            }
            // Runs on the calling thread since no scheduler is applied. Products outside the
            // allowed ids are dropped; with no allowed ids the filtered list is empty, so
            // validateProducts flags nothing and the group becomes NIL.
            Observable.just(Boolean.TRUE)
                    .map(aBoolean -> loadProducts(aBoolean))
                    .map(proResults -> {
                        List<WmsProLookupResult> filteredPros = new ArrayList<>();
                        if (allowedProIds.size() > 0) {
                            for (Object item : (List) proResults) {
                                WmsProLookupResult p = (WmsProLookupResult) item;
                                if (allowedProIds.contains(p.getStId())) {
                                    filteredPros.add(p);
                                }
                            }
                        }
                        return filteredPros;
                    })
                    .subscribe(l -> validateProducts(group, l));
        } else {
            // Online, the product results stored on the group by an earlier offline check act as
            // the allowed set.
            List<WmsProLookupResult> validStIds = group.getWmsProLookupResults();
            List<WmsData> dataList = group.getWmsData();
            boolean hasInvalid = false;
            // Each row with a key containing proId is compared by product code against the allowed
            // codes; a row is flagged only when the scan reaches the last entry without a match,
            // so an empty allowed list flags nothing.
            for (int i = 0; i < dataList.size(); i++) {
                WmsData data = dataList.get(i);
                for (String key : data.getData().keySet()) {
                    if (key.contains("proId")) {
                        for (int j = 0; j < validStIds.size(); j++) {
                            WmsProLookupResult stid = validStIds.get(j);
                            if (data.getProCode().equals(stid.getStCode())) {
                                break;
                            }
                            if (j == validStIds.size() - 1) {
                                hasInvalid = true;
                                data.setMessage(view.getString(R.string.m18erptrdg_message_product_not_belong_to_source_transaction));
                                group.setMessage(view.getString(R.string.m18erptrdg_message_exist_invalid_data_need_to_correct));
                                group.setStatus(WmsGroup.Status.FAIL);
                            }
                        }
                    }
                }
            }
            // hasInvalid is never reset, so one flagged row keeps the whole group in FAIL.
            if (!hasInvalid) {
                group.setStatus(WmsGroup.Status.NIL);
            }
        }
    }

    @Override
    public void onGroupClicked(int position) {
        // The position indexes the repository's list from getWmsGroups, not the groups field.
        WmsGroup group = (WmsGroup) getWmsModel().getWmsGroups().get(position);
        validateGroupProducts(group);
    }

    @SuppressLint("checkResult")
    public final void loadQueryData(List<String> proModules, List<String> restrictedModules) {
        // Clears cached query data on an io thread, then starts the query helper threads on the
        // main thread; nothing in this chain hides the loading message, which onDateSelected hides
        // on a QueryFinishedEvent.
        view.showLoading(view.getString(R.string.m18erptrdg_message_download_query_data));
        Observable.just(Boolean.TRUE)
                .map(aBoolean -> clearQueryCache(aBoolean))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> startQueryHelper(proModules, restrictedModules, aBoolean));
    }

    @SuppressLint("checkResult")
    public final void loadBarcodeFormats() {
        // Downloads all formats, prepares their fields and replaces the locally stored formats; a
        // null parse becomes an empty list, which still clears the store. The list then goes to
        // collectLookupTypes, which starts the query data download.
        ErpApiClient.fetchRecordList()
                .compose(RxSchedulers.applySchedulers())
                .map(jsonArray -> {
                    List<BarcodeFormat> formatList = JSON.parseArray(jsonArray.toJSONString(), BarcodeFormat.class);
                    if (formatList == null) {
                        formatList = new ArrayList<>();
                    }
                    WmsScanUtils.initAllFormatFields(formatList);
                    LookupService.clearFormats();
                    LookupService.saveFormats(formatList);
                    return formatList;
                })
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(o -> showDownloadingFormats((Disposable) o))
                .doOnNext(it -> hideProgressOnFormats((List<BarcodeFormat>) it))
                .doOnError(it -> hideProgressOnFormatError(it))
                .doFinally(view::hideLoading)
                .subscribe(list -> collectLookupTypes(list), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    public final void collectLookupTypes(List<BarcodeFormat> formats) {
        // pro and wmsbcfmt are always in the two lists. Fields bound to proId or pro.barCode add
        // their lookup type to the product list and other fields to the restricted list, each type
        // once, so two proId fields with type A and one other field with type B give pro, A and
        // wmsbcfmt, B.
        List<String> proModules = new ArrayList<>();
        proModules.add("pro");
        List<String> restrictedModules = new ArrayList<>();
        restrictedModules.add("wmsbcfmt");
        if (formats != null) {
            for (BarcodeFormat format : formats) {
                if (format.getInputFields() != null) {
                    for (FormatField field : format.getInputFields()) {
                        AppSettingFooter pattern = field.getPattern();
                        if (pattern == null) {
                            continue;
                        }
                        // Only fields whose pattern item type is 7 contribute a lookup type;
                        // fields without a pattern are skipped above.
                        if (pattern.getItemType() == 7) {
                            if ("proId".equals(field.getBarcodeField())
                                    || "pro.barCode".equals(field.getBarcodeField())) {
                                if (!proModules.contains(pattern.getLookupType())) {
                                    proModules.add(pattern.getLookupType());
                                }
                            } else {
                                if (!restrictedModules.contains(pattern.getLookupType())) {
                                    restrictedModules.add(pattern.getLookupType());
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
        loadQueryData(proModules, restrictedModules);
    }

    private void validateProducts(WmsGroup group, List<WmsProLookupResult> allowedProducts) throws Exception {
        // Stores the allowed products on the group first, so a later online check in
        // validateGroupProducts reuses them; the marking rule matches that method's online branch.
        boolean hasInvalid = false;
        group.setWmsProLookupResults(allowedProducts);
        List<WmsData> dataList = group.getWmsData();
        for (int i = 0; i < dataList.size(); i++) {
            WmsData data = dataList.get(i);
            for (String key : data.getData().keySet()) {
                if (key.contains("proId")) {
                    for (int j = 0; j < allowedProducts.size(); j++) {
                        WmsProLookupResult pro = allowedProducts.get(j);
                        if (data.getProCode().equals(pro.getStCode())) {
                            break;
                        }
                        if (j == allowedProducts.size() - 1) {
                            hasInvalid = true;
                            data.setMessage(view.getString(R.string.m18erptrdg_message_product_not_belong_to_source_transaction));
                            group.setMessage(view.getString(R.string.m18erptrdg_message_exist_invalid_data_need_to_correct));
                            group.setStatus(WmsGroup.Status.FAIL);
                        }
                    }
                }
            }
        }
        if (!hasInvalid) {
            group.setStatus(WmsGroup.Status.NIL);
        }
    }

    private void startQueryHelper(List<String> proModules, List<String> restrictedModules, Boolean online) throws Exception {
        // Starts the helper's threads with both module lists; the Boolean from clearQueryCache is
        // not used.
        new WmsQueryHelper(view, getWmsModel(), proModules, restrictedModules, view.getContext()).startThreads();
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable<String> fetchUserDataJson() {
        // Fetches the current user's settings and returns them as JSON text; nothing runs until
        // the caller subscribes.
        return WmsApi.fetchUserSetting(getWmsModel().getUser().getId())
                .compose(RxSchedulers.applySchedulers())
                .map(JSONAware::toJSONString);
    }

    private void parseProductLookup(JSONObject jsonObject) throws Exception {
        // OrderedField keeps the response's key order, and formatFieldDesc becomes an ordered map
        // used as the description pattern when values are parsed into product results, which then
        // go to both the repository and WmsScanUtils' cache.
        Map response = JSON.parseObject(jsonObject.toJSONString(), LinkedHashMap.class, new Feature[]{Feature.OrderedField});
        LinkedHashMap<String, String> descPattern = JSON.parseObject(
                JSON.toJSONString(response.get("formatFieldDesc")),
                new TypeReference<LinkedHashMap<String, String>>() {
                });
        List results = SearchBean.parseArray(
                (JSONArray) response.get("values"),
                descPattern,
                WmsProLookupResult.class);
        getWmsModel().setProducts(results);
        WmsScanUtils.cacheProducts(results);
    }

    private List loadProducts(Boolean item) throws Exception {
        // Reads trdgpro products for the current entity from the local lookup database; the
        // Boolean argument is ignored.
        return ProLookupQueriesKt.queryProLookup(LookupService.getInstance().getDatabase(), "trdgpro", getWmsModel().getBeId(), "", 20, 0);
    }

    private void applyOnlineMode(Boolean online) throws Exception {
        // The server's answer is stored as availability and passed to the view.
        getWmsModel().setServerAvailable(online);
        view.onServerChecked(online, "");
    }

    private Integer insertGroup(WmsGroup group) throws Exception {
        // The one row built from the scan carries its unique code first in uniqueCodeInfo.
        Object uniqueCodeInfo = group.getWmsData().get(0).getData().get("uniqueCodeInfo");
        if (uniqueCodeInfo != null) getWmsModel().addScannedCode(String.valueOf(uniqueCodeInfo).split(",")[0]);
        // The value from mergeOrAddGroup is what onSaveComplete receives at the end of onScanCode.
        return WmsScanUtils.mergeOrAddGroup(groups, group);
    }

    private List<WmsGroup> replaceGroupsOnLoad(List<WmsGroup> oldGroups, List<WmsGroup> newGroups) throws Exception {
        // The sent groups are removed and the rebuilt ones inserted at index 0 so they show first;
        // a null result leaves the list untouched. The three methods below do the same.
        if (newGroups != null) {
            getWmsModel().getWmsGroups().removeAll(oldGroups);
            getWmsModel().getWmsGroups().addAll(0, newGroups);
        }
        return newGroups;
    }

    private List<WmsGroup> replaceGroups(List<WmsGroup> oldGroups, List<WmsGroup> newGroups) throws Exception {
        if (newGroups != null) {
            getWmsModel().getWmsGroups().removeAll(oldGroups);
            getWmsModel().getWmsGroups().addAll(0, newGroups);
        }
        return newGroups;
    }

    private List<WmsGroup> replaceGroupsAfterDelete(List<WmsGroup> oldGroups, List<WmsGroup> newGroups) throws Exception {
        if (newGroups != null) {
            getWmsModel().getWmsGroups().removeAll(oldGroups);
            getWmsModel().getWmsGroups().addAll(0, newGroups);
        }
        return newGroups;
    }

    private List<WmsGroup> replaceGroupsOnDownload(List<WmsGroup> oldGroups, List<WmsGroup> newGroups) throws Exception {
        if (newGroups != null) {
            getWmsModel().getWmsGroups().removeAll(oldGroups);
            getWmsModel().getWmsGroups().addAll(0, newGroups);
        }
        return newGroups;
    }

    private BarcodeFormat validateFormatBeAlt(BarcodeFormat selectedFormat) throws Exception {
        // A format of another business entity throws a 400 RxApiException whose message the
        // chain's error consumer shows; validateFormatBe below is identical.
        if (selectedFormat.getBeId() != getWmsModel().getBeId()) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_barcode_unmatch_with_be));
        }
        return selectedFormat;
    }

    private BarcodeFormat validateFormatBe(BarcodeFormat selectedFormat) throws Exception {
        if (selectedFormat.getBeId() != getWmsModel().getBeId()) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_barcode_unmatch_with_be));
        }
        return selectedFormat;
    }

    private BarcodeFormat loadFormatOffline(long formatId, Boolean item) throws Exception {
        List<BarcodeFormat> formatList = LookupService.getFormats(formatId);
        // The first entry sets the target module, scan count and applied format before the id is
        // matched. An empty result is an invalid format.
        if (formatList.isEmpty()) throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
        getWmsModel().setTargetModule(LanguageProvider.INSTANCE.getMessage(formatList.get(0).getTarModuleMess()));
        getWmsModel().addFormat(formatList.get(0));
        getWmsModel().setScanNum(formatList.get(0).getScanNum());
        // The loop returns the entry whose id equals formatId; the state set above from the first
        // entry stays even when no entry matches and the final throw follows.
        WmsScanUtils.setCurrentFormat(formatList.get(0), formatId);
        for (BarcodeFormat fmt : formatList) {
            if (fmt.getId() == formatId) {
                return fmt;
            }
        }
        throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
    }

    private BarcodeFormat parseFormats(long formatId, JSONArray jsonArray) throws Exception {
        List<BarcodeFormat> formatList = JSON.parseArray(jsonArray.toJSONString(), BarcodeFormat.class);
        if (formatList == null) {
            formatList = new ArrayList<>();
        }
        WmsScanUtils.initAllFormatFields(formatList);
        // Every fetched format is added to the repository's formats before the empty check,
        // including ones other than formatId.
        getWmsModel().getFormats().addAll(formatList);
        // As offline, the first fetched format drives the module, scan count and applied format. A
        // null parse result becomes an empty list, an invalid format.
        if (formatList.isEmpty()) throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
        getWmsModel().setTargetModule(LanguageProvider.INSTANCE.getMessage(formatList.get(0).getTarModuleMess()));
        getWmsModel().setScanNum(formatList.get(0).getScanNum());
        WmsScanUtils.setCurrentFormat(formatList.get(0), formatId);
        for (BarcodeFormat fmt : formatList) {
            if (fmt.getId() == formatId) {
                return fmt;
            }
        }
        throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
    }

    private Boolean fillProductIds(List<WmsData> productCodeList, long beId, JSONObject object) throws Exception {
        // Fetched products are cached in the repository, then each pending row is resolved through
        // findProduct; a code still unknown is blanked to empty text so the row keeps no product.
        // The TRUE result only lets passGroup continue the chain.
        List<WmsProLookupResult> productLookupList = object.getJSONArray("values").toJavaList(WmsProLookupResult.class);
        getWmsModel().addProducts(productLookupList);
        for (WmsData data : productCodeList) {
            LookupResult lookupResult = getWmsModel().findProduct(beId, data.getProCode());
            if (lookupResult != null) {
                data.setProId(lookupResult.getKeyId());
            } else {
                data.setProCode("");
            }
        }
        return Boolean.TRUE;
    }

    private List<WmsGroup> parseDownloadResults(LookupResult salesRep, List<WmsGroup> failedGroups, JSONArray jsonArray) throws Exception {
        // The four parse methods are identical: each maps the server array to upload results and
        // lets buildUploadResultGroups rebuild the sent groups from them.
        List<WmsUploadResult> statusList = JSON.parseArray(jsonArray.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), salesRep, failedGroups, statusList);
    }

    private List<WmsGroup> parseUploadResults(LookupResult salesRep, List<WmsGroup> failedGroups, JSONArray jsonArray) throws Exception {
        List<WmsUploadResult> statusList = JSON.parseArray(jsonArray.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), salesRep, failedGroups, statusList);
    }

    private List<WmsGroup> parseSubmitResults(LookupResult salesRep, List<WmsGroup> failedGroups, JSONArray jsonArray) throws Exception {
        List<WmsUploadResult> statusList = JSON.parseArray(jsonArray.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), salesRep, failedGroups, statusList);
    }

    private List<WmsGroup> parseDeleteResults(LookupResult salesRep, List<WmsGroup> failedGroups, JSONArray jsonArray) throws Exception {
        List<WmsUploadResult> statusList = JSON.parseArray(jsonArray.toJSONString(), WmsUploadResult.class);
        return WmsScanUtils.buildUploadResultGroups(view.getContext(), salesRep, failedGroups, statusList);
    }

    public static WmsBarCode setBarcodeFormat(WmsBarCode barcode, BarcodeFormat format) throws Exception {
        barcode.setFormat(format);
        return barcode;
    }

    public final Observable<BarcodeFormat> loadFormatById(long formatId) {
        Observable<BarcodeFormat> observable;
        // Online fetches the format by id and parses it; offline reads local storage on an io
        // thread. Either way the result is the format with that id or an RxApiException.
        if (getWmsModel().isOnlineMode()) {
            observable = ErpApiClient.fetchRecordListById(formatId)
                    .compose(RxSchedulers.applySchedulers())
                    .map(j -> parseFormats(formatId, j));
        } else {
            observable = Observable.just(Boolean.TRUE)
                    .observeOn(RxSchedulers.io())
                    .map(aBoolean -> loadFormatOffline(formatId, aBoolean));
        }
        return observable;
    }

    public final Observable<WmsBarCode> loadFormatForCode(WmsBarCode code) {
        // Attaches the loaded format to the scanned code so checkBarcodeFormat can test it.
        return loadFormatById(code.getFormatId()).map(format -> setBarcodeFormat(code, format));
    }

    private void onUploadResult(String date, LookupResult salesRep, List<WmsGroup> uploadingGroups) throws Exception {
        // Success only when no returned group is FAIL, and a null list counts as success. Failed
        // groups that are not drafts go to the view, so FAIL draft, FAIL non-draft and NIL give
        // false with one group; groups are saved after the view is told.
        boolean success = true;
        List<WmsGroup> groupList = new ArrayList<>();
        if (uploadingGroups != null) {
            for (WmsGroup group : uploadingGroups) {
                if (group.getStatus() == WmsGroup.Status.FAIL) {
                    success = false;
                    if (!group.isDraft()) {
                        groupList.add(group);
                    }
                }
            }
        }
        view.onUploadFinished(success, date, salesRep, groupList);
        getWmsModel().saveGroups(view.getContext());
    }

    private void onSubmitResult(String date, LookupResult salesRep, List<WmsGroup> uploadingGroups) throws Exception {
        // Identical to onUploadResult, used by submitSelectedGroups.
        boolean success = true;
        List<WmsGroup> groupList = new ArrayList<>();
        if (uploadingGroups != null) {
            for (WmsGroup group : uploadingGroups) {
                if (group.getStatus() == WmsGroup.Status.FAIL) {
                    success = false;
                    if (!group.isDraft()) {
                        groupList.add(group);
                    }
                }
            }
        }
        view.onUploadFinished(success, date, salesRep, groupList);
        getWmsModel().saveGroups(view.getContext());
    }

    private void onSaveResult(String date, LookupResult salesRep, List<WmsGroup> uploadingGroups) throws Exception {
        // Stops at the first FAIL; the view gets null instead of a group list, and a null input
        // counts as success.
        boolean success = true;
        if (uploadingGroups != null) {
            for (WmsGroup group : uploadingGroups) {
                if (group.getStatus() == WmsGroup.Status.FAIL) {
                    success = false;
                    break;
                }
            }
        }
        view.onUploadFinished(success, date, salesRep, null);
        getWmsModel().saveGroups(view.getContext());
    }

    private void onSubmitComplete(String date, LookupResult salesRep, List<WmsGroup> uploadingGroups) throws Exception {
        // Identical to onSaveResult, used by submitFailedGroups.
        boolean success = true;
        if (uploadingGroups != null) {
            for (WmsGroup group : uploadingGroups) {
                if (group.getStatus() == WmsGroup.Status.FAIL) {
                    success = false;
                    break;
                }
            }
        }
        view.onUploadFinished(success, date, salesRep, null);
        getWmsModel().saveGroups(view.getContext());
    }

    private void onSaveComplete(Integer integer) throws Exception {
        // Redraws first, then saves the group list that now holds the scanned rows.
        view.refreshList();
        getWmsModel().saveGroups(view.getContext());
    }

    /**
     * Shows the uploading message for the upload chains; the Disposable is not kept.
     */
    private void showUploadingForSubmit(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading));
    }

    private void showUploadingForPost(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading));
    }

    private void showUploadingForSync(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading));
    }

    private void showUploadingForReturn(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18base_uploading));
    }

    private void showDownloadingFormats(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18erptrdg_message_download_barcode_format));
    }

    /**
     * Only the scan chain hands its subscription to the view.
     */
    private void addScanDisposable(Disposable disposable) throws Exception {
        view.addDisposable(disposable);
    }

    /**
     * The format chains show a progress indicator rather than a loading message.
     */
    private void showProgressOnFormatScan(Disposable disposable) throws Exception {
        view.showProgress();
    }

    private void showProgressOnFormatSelect(Disposable disposable) throws Exception {
        view.showProgress();
    }

    /**
     * Each hide helper calls hideLoading, and doFinally calls it again, so every chain hides it
     * twice when it ends.
     */
    private void hideProgressOnDownloadError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnSubmitError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnDownload(List<WmsGroup> groupList) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnSubmit(List<WmsGroup> groupList) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnRetry(List<WmsGroup> groupList) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnUploadError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnUploadList(List<WmsGroup> uploadingGroups) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnScanError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnScanCodeError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnFormatSelectError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnFormatError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnFormatLoaded(BarcodeFormat barcodeFormat) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnFormatDone(BarcodeFormat barcodeFormat) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnCount(Integer count) throws Exception {
        view.hideLoading();
    }

    private void hideProgressOnFormats(List<BarcodeFormat> formatList) throws Exception {
        view.hideLoading();
    }

    /**
     * Returns the group unchanged and drops the flag, so the product-id chain ends with the group.
     */
    public static WmsGroup passGroup(WmsGroup group, Boolean flag) throws Exception {
        return group;
    }

    private WmsGroup buildGroup(WmsBarCode barCode) throws Exception {
        // Builds the group for one scanned code at the current location.
        return WmsScanUtils.createGroupFromCode(barCode, getWmsModel().getLocationLookup());
    }

    private Boolean clearQueryCache(Boolean flag) throws Exception {
        // Clears stored query data and returns TRUE so the chain goes on to startQueryHelper.
        LookupService.clearQueryData();
        return Boolean.TRUE;
    }

    /**
     * Only checks the code; it is noted as scanned in insertGroup, once its row is in the list, so
     * a scan that fails at a later step of onScanCode leaves the code free for the next scan.
     */
    private WmsBarCode checkBarcodeDuplicate(WmsBarCode barCode) throws Exception {
        // A code that failed to parse arrives as null and is rejected as invalid; codes already
        // scanned or already uploaded are rejected with the same duplicate message, compared by
        // equals on getUniqueCode.
        if (barCode == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode));
        }
        for (String code : getWmsModel().getScannedCodes()) {
            if (code.equals(barCode.getUniqueCode())) {
                throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_scan));
            }
        }
        for (String code : getWmsModel().getUploadedCodes()) {
            if (code.equals(barCode.getUniqueCode())) {
                throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_scan));
            }
        }
        return barCode;
    }

    private WmsBarCode checkBarcodeFormat(WmsBarCode barCode) throws Exception {
        // Rejects a code whose format did not load and one whose format belongs to another
        // business entity.
        BarcodeFormat format = barCode.getFormat();
        if (format == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_invalid_barcode_format));
        }
        if (format.getBeId() != getWmsModel().getBeId()) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(R.string.m18erptrdg_message_barcode_unmatch_with_be));
        }
        return barCode;
    }

    public final Observable<WmsGroup> resolveProductIds(WmsGroup group) {
        // Rows with a product code are resolved from products the repository already knows; only
        // unknown codes go to a lookup, and rows without a code are skipped.
        long beId = group.getBeId();
        List<WmsData> productCodeList = new ArrayList<>();
        for (WmsData data : group.getWmsData()) {
            String stCode = data.getProCode();
            if (!TextUtils.isEmpty(stCode)) {
                LookupResult lookupResult = getWmsModel().findProduct(beId, stCode);
                if (lookupResult != null) {
                    data.setProId(lookupResult.getKeyId());
                } else {
                    productCodeList.add(data);
                }
            }
        }
        if (!ListUtils2.isEmpty(productCodeList)) {
            if (isOnlineMode()) {
                StringBuilder condition = new StringBuilder();
                // For beId 5 and codes P1 and P2 the condition reads
                // beId=in=0,5=and=code=in="P1","P2", covering entity 0 as well as the current one.
                condition.append("beId=in=0,").append(beId).append("=and=code=in=");
                // skipComma is false only before the first code, so commas go between codes only.
                boolean skipComma = false;
                for (WmsData data : productCodeList) {
                    if (skipComma) {
                        condition.append(",");
                    } else {
                        skipComma = true;
                    }
                    condition.append("\"");
                    condition.append(data.getProCode());
                    condition.append("\"");
                }
                return ErpApiClient.searchWithConditions("pro", condition.toString())
                        .compose(RxSchedulers.applySchedulers())
                        .map(o -> fillProductIds(productCodeList, beId, o))
                        .map(aBoolean -> passGroup(group, aBoolean));
            } else {
                // Offline, the codes are looked up synchronously and the group is returned through
                // the Observable.just at the end; unknown codes are blanked as in fillProductIds.
                List<String> productLookupCodeList = new ArrayList<>();
                for (WmsData data : productCodeList) {
                    productLookupCodeList.add(data.getProCode());
                }
                List<WmsProLookupResult> productLookupList = LookupService.queryProducts("pro", beId, productLookupCodeList);
                getWmsModel().addProducts(productLookupList);
                for (WmsData data : productCodeList) {
                    LookupResult lookupResult = getWmsModel().findProduct(beId, data.getProCode());
                    if (lookupResult != null) {
                        data.setProId(lookupResult.getKeyId());
                    } else {
                        data.setProCode("");
                    }
                }
            }
        }
        return Observable.just(group);
    }

    /** The chosen business entity's code and description for the entity field. */
    @Override
    public String getBusinessEntityCode() {
        BusinessEntity entity = getWmsModel().getBusinessEntity();
        return entity != null ? DescFormat.format(entity.getDesc(), entity.getCode()) : "";
    }

    /** Offline work needs the formats and lookups of one business entity. */
    @Override
    public boolean isOfflineAvailable() {
        return getWmsModel().getBeId() > 0;
    }

    public final WmsDataRepository getWmsModel() {
        // Fetched from the view on every call, so the presenter keeps no reference to the
        // repository.
        return view.getModel(WmsDataRepository.class);
    }
}
