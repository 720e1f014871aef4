/*
 * Lets the other-info tab and its adapter call the presenter by their own method names. Each
 * default method forwards to one abstract method, so an implementation supplies only the abstract
 * ones. Every kind of value edit ends in onFooterValueChanged, including plain values, HTML, a
 * picked file id and an uploaded image code, so that method is the one place a footer's value
 * changes.
 */
package com.zaldator.m18mobile;

import com.lzy.imagepicker.bean.ImageItem;
import com.torrivia.scopestorage.core.bean.Content;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;

import java.util.List;

/**
 * The presenter of a document's other-info tab (BaseSettingPresenter), under the names the tab
 * (TranRemarksFragment) and its adapter (TranRemarksAdapter) call it by.
 */
public interface SettingPresenter extends BasePresenter {
    List<AppSettingFooter> getFooters();

    AppSettingFooter getFooter(String field);

    void openLookup(AppSettingFooter footer);

    void onLookupSelected(ErrorInfo errorInfo);

    void onFooterValueChanged(AppSettingFooter footer, Object value, CharSequence tip);

    void uploadImage(String field, ImageItem imageItem);

    void uploadContent(String field, Content content);

    void downloadAttachment(String id);

    void downloadFile(long id);

    /**
     * Empty, so an implementation need not override BasePresenter's init; the Bundle is ignored.
     */
    @Override
    default void init(android.os.Bundle bundle) {
    }

    default AppSettingFooter findFooter(String field) {
        return getFooter(field);
    }

    default void onLookupSearch(ErrorInfo errorInfo) {
        onLookupSelected(errorInfo);
    }

    default void saveValue(AppSettingFooter footer, Object value, CharSequence tip) {
        onFooterValueChanged(footer, value, tip);
    }

    /**
     * HTML edits go through the same path as plain values, with no handling of their own.
     */
    default void updateHtml(AppSettingFooter footer, Object value, CharSequence tip) {
        onFooterValueChanged(footer, value, tip);
    }

    default void setImage(String field, ImageItem imageItem) {
        uploadImage(field, imageItem);
    }

    default void setAttachment(String field, Content content) {
        uploadContent(field, content);
    }

    /** A file field's picked id is its value. */
    default void saveFileId(AppSettingFooter footer, long fileId) {
        // The long id is boxed as the value, and no tip goes with it.
        onFooterValueChanged(footer, fileId, null);
    }

    /** An image field's uploaded code is its value. */
    default void saveImageCode(AppSettingFooter footer, String imageCode) {
        onFooterValueChanged(footer, imageCode, null);
    }
}
