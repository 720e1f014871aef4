/*
 * Drives a settings screen's footer fields. It reads footers and values from the source returned
 * by getSettingSource(), writes lookup picks, upload results and typed edits into that shared
 * values map, and asks the FooterView to redraw. A lookup pick is also sent to the server through
 * queryFieldValue. The emitted map goes to the subclass through applyParams, and on success the
 * view reloads and a BusinessPresenterCallback is posted on the EventBus. Network chains are bound
 * to the view's lifecycle, pass through RxSchedulers.ioToMain(), show progress on subscribe and
 * dismiss it when they end.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.torrivia.scopestorage.core.bean.Content;
import com.lzy.imagepicker.bean.ImageItem;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSettingPresenter implements SettingPresenter {

    /**
     * The view every flow reports to. It is set in the constructor and read by all request chains
     * for context, lifecycle, progress and error display.
     */
    public FooterView view;

    public BaseSettingPresenter(FooterView view) {
        this.view = view;
    }

    @Override
    public List<AppSettingFooter> getFooters() {
        return getSettingSource().getFooters();
    }

    @Override
    public void openLookup(AppSettingFooter footer) {
        // Builds the lookup params from the footer's label, field name, lookup type and format id,
        // tags them with the source's setting code, and hands them to the view to open the picker.
        final LookupParams params = new LookupParams(footer.getFieldLabel(),
                footer.getFieldName(),
                footer.getLookupType(),
                footer.getLookupFormatId());
        params.setSettingCode(getSettingSource().getSettingCode());
        view.openLookup(params);
    }

    @Override
    public void onLookupSelected(ErrorInfo errorInfo) {
        // Starts from an empty params map, so the submit carries only the picked field's key id.
        applyLookupResult(errorInfo.getFieldName(), errorInfo.getResult(), new HashMap<>());
    }

    @Override
    public AppSettingFooter getFooter(String field) {
        return getSettingSource().getFooter(field);
    }

    @Override
    public void onFooterValueChanged(AppSettingFooter footer, Object value, CharSequence tip) {
        // A null footer is skipped, so nothing is written or displayed.
        if (footer == null) return;
        updateFooterValue(footer, footer.getFieldName(), value, tip);
    }

    @Override
    @SuppressLint("checkResult")
    public void uploadImage(final String field, ImageItem imageItem) {
        // On success the returned string is stored under field in the values map and that footer
        // is refreshed. On failure the error message is shown.
        RequestFactory.uploadImage(FilePartFactory.create(view.getContext(), imageItem.uri),
                imageItem.name)
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(this::showUploadLoading)
                .doFinally(view::dismissProgress)
                .doFinally(view::dismissProgress)
                .subscribe(s -> applyStringValue(field, s), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) {
                        view.showError(error.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("checkResult")
    public void uploadContent(final String field, final Content content){
        // Works like the image upload but goes through uploadFile, whose Long result becomes the
        // field value. Progress is dismissed on the first item, on error and again in doFinally,
        // so dismissProgress runs more than once on a normal run.
        RequestFactory.uploadFile(FilePartFactory.create(view.getContext(), content.getUri()), content.getName())
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(this::showUploadProgress)
                .doOnNext(this::onUploadProgressDone)
                .doOnError(this::onUploadError)
                .doFinally(view::dismissProgress)
                .subscribe(l -> applyLongValue(field, l),
                        new ErrorConsumer(){
                            @Override
                            public void onError(Throwable throwable) {
                                view.showError(throwable.getMessage());
                            }
                        });
    }

    @Override
    @SuppressLint("checkResult")
    public void downloadAttachment(final String id) {
        // Passes the whole Retrofit Response to saveAttachment, because the file name comes from
        // its headers.
        RequestFactory.downloadAttachment(id)
                .compose(RxSchedulers.ioToMain())
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .doOnSubscribe(this::showDownloadProgress)
                .doOnNext(this::onDownloadSuccess)
                .doOnError(this::onDownloadError)
                .doFinally(view::dismissProgress)
                .subscribe(this::saveAttachment,
                        new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) {
                                view.showError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Receives the map emitted by the field-value query after a lookup submit. It runs inside the
     * map step, so an exception thrown here goes to the error handler and onSubmitSuccess is not
     * called.
     */
    public abstract void applyParams(Map<String, Object> params);

    /**
     * Supplies footers, the values map and the setting code. It is called again on every access,
     * so edits build up only if it returns the same source each time.
     */
    public abstract BasePurchasePresenter getSettingSource();

    /**
     * Writes value into the source's values map under the footer's field name, then sets the
     * footer's display from value and tip. It does not refresh the view itself.
     */
    public void updateFooterValue(AppSettingFooter item, String field, Object value, CharSequence tip) {
        FooterValueUpdater.putValue(getSettingSource().getValues(), item.getFieldName(), value);
        FooterValueUpdater.setDisplayValue(item, value, tip);
    }

    /**
     * Stores the pick's key id, code and formatted description on the footer and in the values
     * map, then redraws the footer. The local redraw happens before the server round trip starts.
     */
    public void applyLookupResult(String field, LookupResult result, Map<String, Object> params) {
        AppSettingFooter footer = getSettingSource().getFooter(field);
        FooterValueUpdater.setLookupValue(footer, getSettingSource().getValues(),
                field,
                result.getKeyId(),
                result.getStCode(),
                DescFormat.format(result.getStDesc(), result.getStCode()));
        view.refreshFooter(getFooter(field));
        submitLookupValue(field, result, params);
    }

    @SuppressLint("checkResult")
    public final void submitLookupValue(final String field, final LookupResult result, final Map<String, Object> params) {
        // Changes the caller's map: the picked key id is added under field, then the whole map is
        // serialised to JSON as the query body. For example, an empty map with field "cur" and key
        // id 5 sends {"cur":5}.
        params.put(field, result.getKeyId());
        BusinessApi.queryFieldValue(getModuleKey(),
                getSettingSource().getSettingCode(),
                field,
                new JSONObject(params).toString())
                .map(this::submitParams)
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(this::showLoading)
                .doOnNext(this::onSubmitDone)
                .doOnError(this::onSubmitError)
                .doFinally(view::dismissProgress)
                .subscribe(this::onSubmitSuccess,
                        new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) {
                                view.showError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Turns the emitted map into the Boolean the chain carries. applyParams runs for its side
     * effect, and true follows whenever it does not throw.
     */
    private Boolean submitParams(Map<String, Object> params) throws Exception {
        applyParams(params);
        return true;
    }

    private void showDownloadProgress(Disposable d) throws Exception {
        view.showProgress(view.getString(R.string.m18base_downloading), d);
    }

    private void onDownloadSuccess(final Response<ResponseBody> body) throws Exception {
        view.dismissProgress();
    }

    private void onDownloadError(final Throwable throwable) throws Exception {
        view.dismissProgress();
    }

    /**
     * The name comes from Content-Disposition, and the current timestamp is used when the header
     * is absent or gives an empty name. The bytes are written through StorageFacade.savePicture.
     */
    private void saveAttachment(final Response<ResponseBody> response) throws Exception {
        String fileName = "";
        final String contentDisposition = response.headers().get("Content-Disposition");
        if (contentDisposition == null) {
            fileName = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        } else {
            // For example, attachment; filename="a/b.pdf" gives a/b.pdf, and then b.pdf.
            fileName = lastPathSegment(FileApi.fileNameOf(contentDisposition));
            if (TextUtils.isEmpty(fileName)) {
                fileName = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
            }
        }
        // A null body becomes an RxApiException with HTTP 400. Because it is thrown inside the
        // subscriber's onNext, RxJava routes it to the error consumer, which shows its message.
        final ResponseBody body = (ResponseBody) response.body();
        if (body == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
        }
        view.onFileSaved(StorageFacade.savePicture(view.getContext(), body.byteStream(), fileName));
    }

    private void showUploadProgress(Disposable d) throws Exception {
        view.showProgress(view.getString(R.string.m18base_uploading), d);
    }

    private void onUploadProgressDone(final Long l) throws Exception {
        view.dismissProgress();
    }

    private void onUploadError(final Throwable throwable) throws Exception {
        view.dismissProgress();
    }

    private void applyLongValue(final String field, final Long id) throws Exception {
        final Map<String, Object> params = getSettingSource().getValues();
        AppSettingFooter footer = getSettingSource().getFooter(field);
        FooterValueUpdater.setLongValue(footer, params, field, id);
        view.refreshFooter(footer);
    }

    private void showUploadLoading(Disposable d) throws Exception {
        view.showProgress(view.getString(R.string.m18base_uploading), d);
    }

    private void applyStringValue(final String field, final String id) throws Exception {
        final Map<String, Object> params = getSettingSource().getValues();
        AppSettingFooter footer = getSettingSource().getFooter(field);
        FooterValueUpdater.setStringValue(footer, params, field, id);
        view.refreshFooter(footer);
    }

    private void showExportProgress(Disposable d) throws Exception {
        view.showProgress(view.getString(R.string.m18base_downloading), d);
    }

    private void onExportDone(Response<ResponseBody> body) throws Exception {
        view.dismissProgress();
    }

    private void onExportError(Throwable throwable) throws Exception {
        view.dismissProgress();
    }

    /**
     * Used by downloadFile. The name comes from a plain "filename" header instead of
     * Content-Disposition, with the same timestamp fallback, and the bytes go to saveDownload
     * rather than savePicture.
     */
    private void saveNamedFile(final Response<ResponseBody> response) throws Exception {
        String fileName = lastPathSegment(response.headers().get("filename"));
        if (TextUtils.isEmpty(fileName)) {
            fileName = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        }
        final ResponseBody body = (ResponseBody) response.body();
        if (body == null) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
        }
        view.onFileSaved(StorageFacade.saveDownload(view.getContext(), body.byteStream(), fileName));
    }

    /**
     * Keeps only the text after the last '/' or '\', so only a bare name reaches the storage
     * calls. "." and ".." map to empty, which makes callers fall back to a timestamp, and null
     * stays null, which TextUtils.isEmpty also treats as empty. Example: "x/.." gives "..", then
     * ""; "report.pdf" has no separator, so the index is -1 + 1 = 0 and the whole name is kept.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    private void showLoading(Disposable d) throws Exception {
        // The lookup submit shows the view's plain loading indicator and does not pass on the
        // Disposable, unlike the upload and download chains.
        view.showLoading();
    }

    private void onSubmitDone(Boolean data) throws Exception {
        view.dismissProgress();
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        view.dismissProgress();
    }

    /**
     * After a successful submit, the view reloads the setting and a CURRENCY-type
     * BusinessPresenterCallback for this module node is posted on the default EventBus.
     */
    private void onSubmitSuccess(Boolean data) throws Exception {
        view.onSettingReloaded();
        EventBus.getDefault().post(new BusinessPresenterCallback(getModuleNode(), BusinessPresenterCallback.Type.CURRENCY));
    }

    public abstract ModuleNode getModuleNode();

    @Override
    @SuppressLint("checkResult")
    public void downloadFile(final long id) {
        // Loads the record by id and saves it through saveNamedFile, with the downloading text as
        // its progress message.
        BusinessApi.loadRecord(id)
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(this::showExportProgress)
                .doOnNext(this::onExportDone)
                .doOnError(this::onExportError)
                .doFinally(view::dismissProgress)
                .subscribe(this::saveNamedFile,
                        new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) {
                                view.showError(throwable.getMessage());
                            }
                        });
    }

    /**
     * Derives the module key sent with queryFieldValue from the subclass's module node.
     */
    public String getModuleKey() {
        return ModuleKeyUtils.getKey(getModuleNode());
    }
}
