/*
 * Binds footer setting fields to two collaborators given at construction, so the base footer
 * adapter's callbacks reach either a screen or a presenter without logic of their own. The one
 * method with its own work resolves a file field's shown name. It leaves a field alone when it
 * already holds the requested id. It asks the business API for the name of a positive id, tied to
 * the footer view's lifecycle. It resets the field for zero or negative ids.
 */
package com.zaldator.m18erptrdg.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.zaldator.m18base.adpater.AppSettingFooterAdapter;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.BusinessApi;
import com.zaldator.m18mobile.ErrorConsumer;
import com.zaldator.m18mobile.FooterView;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.SettingPresenter;

import java.util.List;

/**
 * Forwards footer field events: HTML editing and file or image picking go to the FooterView, while
 * stored values and lookups go to the SettingPresenter.
 */
public class TranRemarksAdapter extends AppSettingFooterAdapter {

    /**
     * Receives the actions that need a screen, such as the HTML editor and the file and image
     * pickers, and supplies the lifecycle provider that scopes the file name request.
     */
    @NonNull
    public FooterView footerView;
    /**
     * Receives every value, file id and image code the user commits, plus lookup requests.
     */
    @NonNull
    public SettingPresenter dataPresenter;

    public TranRemarksAdapter(@NonNull FooterView footerView,
                              @NonNull SettingPresenter dataPresenter, List<AppSettingFooter> list) {
        super(list);
        this.footerView = footerView;
        this.dataPresenter = dataPresenter;
    }

    @Override
    public void editHtml(AppSettingFooter footer) {
        footerView.editHtml(footer);
    }

    @Override
    public void saveFileId(AppSettingFooter footer, long fileId) {
        dataPresenter.saveFileId(footer, fileId);
    }

    @Override
    public void saveImage(AppSettingFooter footer, String imageCode) {
        dataPresenter.saveImageCode(footer, imageCode);
    }

    @Override
    public void openLookup(AppSettingFooter footer) {
        dataPresenter.openLookup(footer);
    }

    @Override
    public void selectFile(AppSettingFooter footer) {
        footerView.selectFile(footer);
    }

    @Override
    public void selectImage(AppSettingFooter footer) {
        footerView.selectImage(footer);
    }

    @Override
    public void saveValue(AppSettingFooter footer, Object value, CharSequence result) {
        dataPresenter.saveValue(footer, value, result);
    }

    @Override
    public String getBaseUrl() {
        // The base URL comes from the module-wide setting, not from either collaborator.
        return ModuleKeyUtils.getBaseUrl();
    }

    @SuppressLint("checkResult")
    @Override
    public void setFileValue(FileField fileField, long fileId) {
        // The field already shows this file
        if (fileField.getFileId() == fileId) return;
        // A positive id is a stored file, so its name is fetched and shown in the field. The
        // request is tied to the footer view's lifecycle provider.
        if (fileId > 0) {
            // startLoading receives the subscription when the request starts. On failure the field
            // keeps the id but shows the error message in place of a name, with the same last flag
            // as on success.
            BusinessApi.getFileName(fileId)
                    .compose(footerView.getLifecycleProvider().bindToLifecycle())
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
