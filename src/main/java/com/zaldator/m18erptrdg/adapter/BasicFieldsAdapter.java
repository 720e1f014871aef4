/*
 * Connects the generic field callbacks for a group's footer fields to a BasicGroupPresenter and a
 * BasicGroupView. Lookups, scans and value changes go to the presenter, and HTML changes go to the
 * view as a footer update. File fields resolve a file name for their id through BusinessApi. The
 * base URL for field content comes from ModuleKeyUtils.
 */
package com.zaldator.m18erptrdg.adapter;

import android.annotation.SuppressLint;

import com.zaldator.m18base.adapter.FieldAdapter;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.BasicGroupPresenter;
import com.zaldator.m18mobile.BasicGroupView;
import com.zaldator.m18mobile.BusinessApi;
import com.zaldator.m18mobile.ErrorConsumer;
import org.greenrobot.eventbus.EventBus;
import com.zaldator.m18mobile.ModuleKeyUtils;
import io.reactivex.Observable;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.WmsScanEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicFieldsAdapter extends FieldAdapter {

  public BasicGroupView host;
  public BasicGroupPresenter service;

  public BasicFieldsAdapter(BasicGroupView host, BasicGroupPresenter service, List<AppSettingFooter> footers) {
    super(footers);
    this.host = host;
    this.service = service;
  }

  @SuppressLint("checkResult")
  @Override
  public void bindFileField(final FileField field, long fileId) {
    // Rebinding the id a field already holds does nothing, which avoids a repeat lookup.
    if (field.getFileId() == fileId) {
      return;
    }

    // For a positive id, the field gets the id and disposable when the subscription starts. On
    // success the name is shown; on error the exception message is shown in place of the name.
    // Zero or a negative id clears the field with the flag set to true.
    if (fileId > 0) {
      BusinessApi.getFileName(fileId)
        .observeOn(host.getSchedulers().mainThread())
        .subscribeOn(RxSchedulers.io())
        .doOnSubscribe(d -> field.startLoading(fileId, d))
        .subscribe(fileName -> {
          field.setFile(fileId, fileName, false);
        }, new ErrorConsumer() {
          @Override
          public void onError(Throwable t) {
            field.setFile(fileId, t.getMessage(), false);
          }
        });
    } else {
      field.setFile(0, "", true);
    }
  }

  @Override
  public void onBlueScanned(@Nullable final AppSettingFooter footer,@Nullable final String barcode) {
    // The presenter handles the footer first; then a WmsScanEvent carrying the barcode is posted
    // on the default EventBus.
    service.processBlueScan(footer);
    EventBus.getDefault().post(new WmsScanEvent(1002, barcode));
  }

  @Override
  public void onFileDownload(AppSettingFooter footer, long fileId) {

  }

  @Override
  public void onFileSelect(AppSettingFooter footer) {

  }

  @Override
  public void onHtmlChanged(AppSettingFooter footer) {
    host.updateFooter(footer);
  }

  @Override
  public void onImageDownload(AppSettingFooter footer, String imgCode) {

  }

  @Override
  public void onImageSelect(AppSettingFooter footer) {

  }

  @Override
  public void onLookupClick(AppSettingFooter footer) {
    service.openLookup(footer);
  }

  @Override
  public void onLookupResult(@NotNull AppSettingFooter footer, @Nullable LookupSearch result) {
    service.applyLookupResult(footer, result);
  }

  @Override
  public void onScanClick(@Nullable AppSettingFooter footer) {
    service.startScan(footer);
  }

  @Override
  public void onValueChanged(AppSettingFooter footer, Object value, CharSequence text) {
    service.updateValue(footer, value, text);
  }

  @NotNull
  @Override
  public Observable<List<LookupSearch>> searchLookup(@Nullable AppSettingFooter footer, @Nullable String keyword, @Nullable Integer page) {
    // Returns the presenter's observable unchanged, so paging and threading are left to the
    // presenter.
    return service.searchLookup(footer, keyword, page);
  }

  @Override
  public String getBaseUrl() {
    return ModuleKeyUtils.getBaseUrl();
  }

}
