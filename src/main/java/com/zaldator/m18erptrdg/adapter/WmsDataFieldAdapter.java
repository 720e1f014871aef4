/*
 * Routes field events from a settings form to two collaborators. Screen actions such as HTML
 * editing and file or image picking go to the scan host. Saved values, file and image results,
 * lookups and scanning go to the scan view. File fields get their name fetched for a positive id
 * under the host's lifecycle. A result from onBlueScanned is both reported to the scan view and
 * posted on the default event bus, so subscribers elsewhere receive the scanned text.
 */
package com.zaldator.m18erptrdg.adapter;

import android.annotation.SuppressLint;

import com.zaldator.m18base.adapter.FieldAdapter;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.BusinessApi;
import com.zaldator.m18mobile.ErrorConsumer;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.ScanHostView;
import com.zaldator.m18mobile.WmsScanEvent;
import com.zaldator.m18mobile.WmsScanView;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WmsDataFieldAdapter extends FieldAdapter {

    /**
     * Handles the actions that need a screen and supplies the lifecycle provider for file name
     * requests.
     */
    public ScanHostView scanHost;
    /**
     * Stores values and runs lookups and scans for the form.
     */
    public WmsScanView scanView;

    public WmsDataFieldAdapter(ScanHostView scanHost, WmsScanView scanView, List<AppSettingFooter> list) {
        super(list);
        this.scanHost = scanHost;
        this.scanView = scanView;
    }

    @Override
    public void onHtmlChanged(AppSettingFooter appSettingFooter) {
        scanHost.editHtml(appSettingFooter);
    }

    @Override
    public void onFileDownload(AppSettingFooter appSettingFooter, long fileId) {
        // Only the id is forwarded; the footer it came from is not passed on.
        scanView.saveFileId(fileId);
    }

    @Override
    public void onImageDownload(AppSettingFooter appSettingFooter, String imgKey) {
        // As with files, only the image key reaches the scan view.
        scanView.saveImageCode(imgKey);
    }

    @NotNull
    @Override
    public Observable<List<LookupSearch>> searchLookup(@Nullable AppSettingFooter appSettingFooter, @Nullable String keyWord, @Nullable Integer page) {
        // The scan view's observable is returned as is, with null keyword, page or footer passed
        // through unchanged.
        return scanView.searchLookup(appSettingFooter, keyWord, page);
    }

    @Override
    public void onLookupResult(@NotNull AppSettingFooter appSettingFooter, @Nullable LookupSearch lookupSearch) {
        // A null selection is passed through unchanged.
        scanView.onLookupSelected(appSettingFooter, lookupSearch);
    }

    @Override
    public void onFileSelect(AppSettingFooter appSettingFooter) {
        scanHost.selectFile(appSettingFooter);
    }

    @Override
    public void onImageSelect(AppSettingFooter appSettingFooter) {
        scanHost.selectImage(appSettingFooter);
    }

    @Override
    public void onValueChanged(AppSettingFooter appSettingFooter, Object value, CharSequence text) {
        scanView.saveValue(appSettingFooter, value, text);
    }

    @Override
    public void onLookupClick(AppSettingFooter appSettingFooter) {
        scanView.openLookup(appSettingFooter);
    }

    @Override
    public void onScanClick(@Nullable AppSettingFooter appSettingFooter) {
        // The footer may be null and is handed over as is.
        scanView.startScan(appSettingFooter);
    }

    @Override
    public void onBlueScanned(@Nullable AppSettingFooter appSettingFooter, @Nullable String scannedData) {
        // The scan view gets only the footer. The scanned text travels in the event alone, tagged
        // 1003, after the scan view has been told.
        scanView.onBlueScanned(appSettingFooter);
        EventBus.getDefault().post(new WmsScanEvent(1003, scannedData));
    }

    @Override
    public String getBaseUrl() {
        return ModuleKeyUtils.getBaseUrl();
    }

    @SuppressLint("checkResult")
    @Override
    public void bindFileField(FileField fileField, long fileId) {
        // The field already shows this file
        if (fileField.getFileId() == fileId) return;
        // A positive id fetches the name. startLoading receives the subscription, and a failure
        // shows the error message in place of the name while keeping the id.
        if (fileId > 0) {
            BusinessApi.getFileName(fileId)
                    .compose(scanHost.getLifecycleProvider().bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .doOnSubscribe(it -> fileField.startLoading(fileId, it))
                    .subscribe(s -> fileField.setFile(fileId, s, false), new ErrorConsumer() {
                        @Override
                        public void onError(Throwable e) {
                            fileField.setFile(fileId, e.getMessage(), false);
                        }
                    });
        } else {
            // Zero or a negative id resets the field to no file with an empty name, and sets the
            // last flag to true, unlike both fetch outcomes.
            fileField.setFile(0L, "", true);
        }
    }
}
