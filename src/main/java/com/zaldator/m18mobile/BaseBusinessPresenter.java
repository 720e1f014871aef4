/*
 * Runs the life cycle of a business document form: it loads module settings and the app setting
 * for the current business entity, applies them to the model from getModel(), then loads a header
 * template, and afterwards serves lookups, field changes, save, delete and print through remote
 * calls. Subclasses supply the form steps, and resetFormState runs them in a fixed order so each
 * reload starts from an empty template and no lookup result. Every remote chain is bound to the
 * view's lifecycle, works on the IO scheduler and delivers on the main thread. Most chains show a
 * loading indicator on subscribe and hide it on success, error and finally.
 */
package com.zaldator.m18mobile;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import okhttp3.Headers;
import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.M18App;
import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.SaveResult;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements BusinessView but sends every UI callback to the BusinessView2 in view; abstract
 * because the model and the form-filling steps come from subclasses.
 */
public abstract class BaseBusinessPresenter implements BusinessView {

  /**
   * Receives all UI callbacks and also supplies the lifecycle provider, strings and context used
   * by the chains below.
   */
  public BusinessView2 view;

  public BaseBusinessPresenter(BusinessView2 view) {
    this.view = view;
  }

  @Override
  @SuppressLint("checkResult")
  public void loadModuleSettings() {
    BasePurchasePresenter model = getModel();
    long entityId = model.getBusinessEntityId();

    List<Long> entityIds = new ArrayList<>();
    entityIds.add(entityId);
    Single<List<ModuleSetting>> fetchModuleSettings = MapUtils.getModuleSettings(entityIds, getTranType())
        .map(jsonObject -> {
          // Round-trips the response through JSON text to get a fresh JSONObject before reading
          // its "data" array.
          JSONObject moduleSettingsJson = JSON.parseObject(jsonObject.toJSONString());
          String data = moduleSettingsJson.getJSONArray("data").toString();
          List<ModuleSetting> moduleSettings = JSON.parseArray(data, ModuleSetting.class);
          // Only the first setting is checked: a non-empty access message turns the whole load
          // into an error with status 400 and that message as its text.
          if (!ListUtils2.isEmpty(moduleSettings)) {
            ModuleSetting setting = moduleSettings.get(0);
            if (!TextUtils.isEmpty(setting.getAccessMessage())) {
              throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, setting.getAccessMessage());
            }
            return moduleSettings;
          }
          // An empty parsed list becomes an empty list here, which the zip turns into a null
          // ModuleSetting.
          return new ArrayList<ModuleSetting>();
        }).compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain());

    Single<AppSetting> fetchAppSetting = MapUtils.getAppSetting(getTranType(), entityId)
        .map(this::parseAppSetting)
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain());

    // Passes null when no module setting came back; resetFormState then skips the default data.
    Single.zip(fetchModuleSettings, fetchAppSetting, (moduleSettings, appSetting) ->
        applyModuleAndSetting(model, moduleSettings.isEmpty() ? null : moduleSettings.get(0), appSetting))
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain())
        .subscribe(this::onSettingLoaded, new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) {
            // Reports a failed settings load with the error's message.
            viewOf(BaseBusinessPresenter.this).onLoadFinished(false, throwable.getMessage());
          }
        });
  }

  @Override
  public String getStatus() {
    LookupResult result = getModel().getLookupResult();
    String status = "";
    if (result != null) {
      status = result.getStCode();
    }
    return status;
  }

  /**
   * Called many times per operation, and values set on the result are read back later, so it must
   * return the same model each time.
   */
  public abstract BasePurchasePresenter getModel();

  /**
   * Runs as the zip combiner. Header and footers are stored before resetFormState because the
   * reset reads the footers and the module setting; the returned true only signals completion to
   * the subscriber.
   */
  private Boolean applyModuleAndSetting(BasePurchasePresenter model, ModuleSetting moduleSetting, AppSetting appSetting) throws Exception {
    model.setModuleSetting(moduleSetting);
    model.setHeader(appSetting.getHeader());
    model.setFooters(appSetting.getFooters());
    resetFormState();
    return true;
  }

  /**
   * Starts the template load, so a template is only fetched after settings were applied.
   */
  private void onSettingLoaded(Boolean aBoolean) throws Exception {
    loadTemplate();
  }

  /**
   * Static accessor for the view field, used from the anonymous error handlers.
   */
  public static BusinessView2 viewOf(BaseBusinessPresenter presenter) {
    return presenter.view;
  }

  /**
   * Hides the loading indicator; it is the error hook of the save path that passes false.
   */
  private void dismissOnSettingError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private AppSetting parseAppSetting(JSONObject jsonObject) throws Exception {
    // "code" is read as text and parsed as a decimal int, so a non-numeric value throws
    // NumberFormatException and fails the load.
    int code = Integer.parseInt(jsonObject.getString("code"));
    JSONObject data = jsonObject.getJSONObject("data");
    JSON header = data.getJSONObject("header");
    JSON footers = data.getJSONArray("footer");
    AppSettingHeader appSettingHeader = JSON.parseObject(header.toJSONString(), AppSettingHeader.class);
    List<AppSettingFooter> appSettingFooters = JSON.parseArray(footers.toJSONString(), AppSettingFooter.class);
    final AppSetting appSetting = new AppSetting(code, appSettingFooters, appSettingHeader);
    // A code of 1 becomes a 400 error with a localized message, which fails the zip in
    // loadModuleSettings.
    if (appSetting.getCode() == 1) {
      throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST,
          view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_error_without_app_setup));
    }
    return appSetting;
  }

  public String getTranType() {
    // Worked out on each call from the module node, so every request uses the module's current
    // transaction type.
    return ModuleKeyUtils.toTranType(getModuleNode());
  }

  /**
   * Runs first in resetFormState, before footers are reset and defaults filled.
   */
  public abstract void initForm();

  /**
   * Receives the module default data in resetFormState and the field-change response in
   * updateField.
   */
  public abstract void fillDefaultData(Map<String, Object> values);

  /**
   * Receives lookup or template values after the form has been reset in applyInputValues.
   */
  public abstract void fillFormFields(Map<String, Object> values);

  /**
   * save reads the keys "jsonMain", "jsonFooter", "jsonCharge" and "jsonRemark" from this map, and
   * a missing key is passed on as null; the map is also stored on the model after each reset and
   * fill.
   */
  public abstract Map<String, String> buildSaveParams();

  /**
   * Hook applied to the field-change response before fillDefaultData; the default returns the same
   * map unchanged.
   */
  public Map<String, Object> processInputMap(final Map<String, Object> data) {
    return data;
  }

  /**
   * Returns 0 while no lookup result is applied. delete() removes the document with this id.
   */
  @Override
  public long getEntityId() {
    LookupResult model = getModel().getLookupResult();
    return model != null ? model.getKeyId() : 0;
  }

  /**
   * Order matters: template and lookup result are cleared first, so getEntityId gives 0 and
   * getStatus gives "" afterwards; initForm runs before the footer values are reset and defaults
   * filled; save params are built last so they include the defaults.
   */
  public void resetFormState() {
    getModel().setTemplate(new Template());
    getModel().setLookupResult(null);
    initForm();
    FooterValueUpdater.resetFooterValues(getModel().getFooters(), getModel().getFooterData());
    // Defaults are applied only when a module setting was found, so with an empty settings
    // response the form keeps only what initForm set.
    if (getModel().getModuleSetting() != null) {
      fillDefaultData(getModel().getModuleSetting().getDefaultDataMap());
    }
    getModel().setSaveParams(buildSaveParams());
  }

  public void handleSaveSuccess(SaveResult result) {
    // Fills in the module's transaction type when the server left it empty, so a later
    // print(result) has a type to request.
    if (TextUtils.isEmpty(result.getTranType())) {
      result.setTranType(getTranType());
    }
    view.onSaveSuccess(result);
  }

  public final void showSaveError(SaveResult result) {
    // Prefixes the lock message when there is one: lock message "A" and error "B" show "A: B",
    // otherwise just "B".
    if (TextUtils.isEmpty(result.getLockatorMess())) {
      view.showSnackBarMessage(result.getErrorDesc());
    } else {
      view.showSnackBarMessage(result.getLockatorMess() + ": " + result.getErrorDesc());
    }
  }

  /**
   * The same entity only refreshes its data. While isModified() is true, a different entity needs
   * the user's confirmation. Otherwise it is switched to at once.
   */
  @Override
  public void onBusinessEntityPicked(BusinessEntityEvent event) {
    BusinessEntity entity = event.getEntity();
    if (entity.getId() == getModel().getBusinessEntityId()) {
      getModel().setBusinessEntity(entity);
      view.refreshBusinessEntity();
    } else if (isModified()) {
      view.confirmBusinessEntityChange(event.getEntity());
    } else {
      changeBusinessEntity(entity);
    }
  }

  @Override
  public void changeBusinessEntity(BusinessEntity entity) {
    // Only stores the entity and notifies the view; it does not reset the form or reload settings
    // here.
    getModel().setBusinessEntity(entity);
    view.onBusinessEntityChanged();
  }

  @SuppressLint("checkResult")
  public void loadTemplate() {
    AppSettingHeader header = getModel().getHeader();
    // A missing header counts as template id 0, which takes the branch without a template.
    long templateId = header != null ? header.getTemplateId() : 0;
    if (templateId > 0) {
      // The Template is built from header fields before the request so it can be stored once the
      // data arrives.
      final Template template = new Template();
      template.setId(header.getTemplateId());
      template.setTpCode(header.getTemplateCode());
      template.setTpCesc(header.getTemplateDesc());

      MapUtils.getTemplateData(templateId, getModel().getBusinessEntityId())
          .map(map -> applyTemplateToModel(template, map))
          .compose(view.getLifecycleProvider().bindToLifecycle())
          .compose(RxSchedulers.ioToMain())
          .subscribe(this::onTemplateLoaded, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
              viewOf(BaseBusinessPresenter.this).onLoadFinished(false, throwable.getMessage());
            }
          });
    } else {
      // With no template the load ends at once; only this branch calls refreshBusinessEntity.
      view.refreshBusinessEntity();
      view.refreshForm();
      view.onLoadFinished(true, "");
    }
  }

  private Boolean applyTemplateToModel(Template template, Map<String, Object> map) throws Exception {
    // applyInputValues resets the form, which clears the template, so the template must be stored
    // after it.
    applyInputValues(map);
    getModel().setTemplate(template);
    return true;
  }

  private void onTemplateLoaded(Boolean aBoolean) throws Exception {
    // Ends a successful initial load by redrawing the form and reporting success.
    view.refreshForm();
    view.onLoadFinished(true, "");
  }

  private void showLookupProgress(Disposable disposable) throws Exception {
    view.showLoadingDialog();
  }

  @Override
  @SuppressLint("checkResult")
  public void save() {
    // Params are built once from the form as it is now, before any request starts.
    Map<String, String> params = buildSaveParams();
    long user = getModel().getUser().getId();
    // When the app version check for this module passes, the final argument is true and the
    // response goes to handleSaveResponseV2; otherwise the argument is false and
    // handleSaveResponse is used.
    if (SessionManager.INSTANCE.isAppVersionAtLeast(M18App.CE01_TRDG.getCode(), "6.037.333")) {
      MapUtils.saveRecord(getTranType(), user, getModel().getRecordId(), params.get("jsonMain"), params.get("jsonFooter"), params.get("jsonCharge"), params.get("jsonRemark"), true)
          .compose(view.getLifecycleProvider().bindToLifecycle())
          .compose(RxSchedulers.ioToMain())
          .doOnSubscribe(this::showProgress)
          .doOnSuccess(this::onSaveResponse)
          .doOnError(this::dismissOnSaveError)
          .doFinally(view::hideLoading)
          .subscribe(this::handleSaveResponseV2, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
              // Transport or parse errors reach the user only as a snackbar message; the form is
              // not reset.
              viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
            }
          });
    } else {
      MapUtils.saveRecord(getTranType(), user, getModel().getRecordId(), params.get("jsonMain"), params.get("jsonFooter"), params.get("jsonCharge"), params.get("jsonRemark"), false)
          .compose(view.getLifecycleProvider().bindToLifecycle())
          .compose(RxSchedulers.ioToMain())
          .doOnSubscribe(this::showSaveProgress)
          .doOnSuccess(this::dismissOnSaveResponse)
          .doOnError(this::dismissOnSettingError)
          .doFinally(view::hideLoading)
          .subscribe(this::handleSaveResponse, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
              viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
            }
          });
    }
  }

  private void showSaveProgress(Disposable disposable) throws Exception {
    view.showLoadingDialog();
  }

  private void dismissOnSaveResponse(JSONObject jsonObject) throws Exception {
    view.hideLoading();
  }

  /**
   * Flattens the response into one object: the top-level code, then the fields of "data" and of
   * "message" when each is an object, with "message" keys overwriting "data" keys of the same name
   * since it is merged second.
   */
  private void handleSaveResponse(JSONObject jsonObject) throws Exception {
    JSONObject json = new JSONObject();
    int code = Integer.valueOf(jsonObject.getString("code"));
    json.put("code", code);
    if (jsonObject.get("data") instanceof Map) {
      json.putAll(jsonObject.getJSONObject("data"));
    }
    if (jsonObject.get("message") instanceof Map) {
      json.putAll(jsonObject.getJSONObject("message"));
    }
    SaveResult result = json.toJavaObject(SaveResult.class);
    // Sets the code again because a "code" key inside "data" or "message" may have overwritten the
    // top-level value during the merge.
    result.setCode(code);
    // Code 0 counts as success; any other code, e.g. 1, shows the error text.
    if (result.getCode() == 0) {
      handleSaveSuccess(result);
    } else {
      showSaveError(result);
    }
  }

  @Override
  @SuppressLint("checkResult")
  public void delete() {
    // Deletes the record with getEntityId(), which is 0 when no lookup result is applied.
    MapUtils.deleteRecord(getTranType(), getEntityId())
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain())
        .doOnSubscribe(this::showDeletingProgress)
        .doOnSuccess(this::dismissAfterDelete)
        .doOnError(this::dismissOnDeleteError)
        .doFinally(view::hideLoading)
        .subscribe(this::onSaveDone, new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) {
            viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
          }
        });
  }

  private void showProgress(Disposable disposable) throws Exception {
    view.showLoadingDialog();
  }

  private void dismissOnSaveError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void showDeletingProgress(Disposable disposable) throws Exception {
    view.showLoadingMessage(view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_deleting));
  }

  private void dismissAfterDelete(String s) throws Exception {
    view.hideLoading();
  }

  private void dismissOnDeleteError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  /**
   * Used after a successful delete: the form is cleared, and a non-empty server text is shown in a
   * dialog with an empty title.
   */
  private void onSaveDone(String s) throws Exception {
    resetFormState();
    view.refreshForm();
    if (!TextUtils.isEmpty(s)) {
      view.showCommonDialog("", s);
    }
  }

  @Override
  public void onRestoreState(Bundle bundle) {

  }

  @SuppressLint("checkResult")
  public void applyLookup(LookupResult result) {
    // Fetches the values of the picked record for the current entity and transaction type, then
    // fills the form from them.
    MapUtils.getLookupData(result.getKeyId(), getModel().getBusinessEntityId(), getTranType())
        .map(map -> applyLookupResult(result, map))
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain())
        .doOnSubscribe(this::showLookupProgress)
        .doOnSuccess(this::dismissAfterLookup)
        .doOnError(this::dismissOnLookupError)
        .doFinally(view::hideLoading)
        .subscribe(this::hideProgressAfterLookup, new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) {
            viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
          }
        });
  }

  @Override
  public void onRetry() {
    // Clears the form and reloads settings, which leads to a new template load on success.
    resetFormState();
    view.refreshForm();
    loadModuleSettings();
  }

  @Override
  public void showBusinessEntityLookup() {
    // The lookup offers the business entities given by ModuleKeyUtils, under a localized label.
    List<Long> tranKeyList = ModuleKeyUtils.getBusinessEntityIds();
    BusinessEntityLookup businessEntityLookupParam = new BusinessEntityLookup(
        view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_business_entity), tranKeyList);
    view.showBusinessEntityLookup(businessEntityLookupParam);
  }

  @Override
  public void onTemplatePicked(ResultRequest result) {
    // Applies the picked template's data to the form through saveTemplate.
    saveTemplate(result.getTemplate());
  }

  private Boolean applyLookupResult(LookupResult result, Map<String, Object> values) throws Exception {
    // applyInputValues clears the lookup result, so the result is stored afterwards; getEntityId
    // then returns its key id.
    applyInputValues(values);
    getModel().setLookupResult(result);
    return true;
  }

  private void dismissAfterLookup(Boolean aBoolean) throws Exception {
    view.hideLoading();
  }

  private void dismissOnLookupError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void hideProgressAfterLookup(Boolean aBoolean) throws Exception {
    view.refreshForm();
  }

  public void applyInputValues(Map<String, Object> values) {
    // The form is reset before filling, so values from an earlier lookup or template never remain.
    resetFormState();
    fillFormFields(values);
    // Rebuilt after filling so the save params reflect the loaded values rather than the reset
    // defaults.
    getModel().setSaveParams(buildSaveParams());
  }

  @Override
  public void setFooterValue(AppSettingFooter footer, String value) {
    // Writes the value into the model's footer data under the footer's field name.
    FooterValueUpdater.setFooterValue(footer, getModel().getFooterData(), footer.getFieldName(), value);
  }

  @Override
  public AppSettingFooter getFooter() {
    // Returns the first footer whose lookup type is exactly "tranno", or null when there are no
    // footers or none matches.
    List<AppSettingFooter> footerList = getModel().getFooters();
    if (!ListUtils2.isEmpty(footerList)) {
      for (AppSettingFooter footer : footerList) {
        String lookupType = footer.getLookupType();
        if (!TextUtils.isEmpty(lookupType) && lookupType.equals("tranno")) {
          return footer;
        }
      }
    }
    return null;
  }

  @SuppressLint("checkResult")
  public void saveTemplate(Template result) {
    // Loads the given template's data and fills the form as loadTemplate does, but with a loading
    // indicator and without reporting onLoadFinished.
    MapUtils.getTemplateData(result.getId(), getModel().getBusinessEntityId())
        .map(map -> applyTemplateForSave(result, map))
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain())
        .doOnSubscribe(this::showTemplateProgress)
        .doOnSuccess(this::dismissAfterTemplateSave)
        .doOnError(this::dismissOnTemplateError)
        .doFinally(view::hideLoading)
        .subscribe(this::hideProgressAfterSave, new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) {
            viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
          }
        });
  }

  private Boolean applyTemplateForSave(Template result, Map<String, Object> map) throws Exception {
    // As in applyTemplateToModel, the template is stored only after the reset in applyInputValues.
    applyInputValues(map);
    getModel().setTemplate(result);
    return true;
  }

  private void hideProgressAfterSave(Boolean aBoolean) throws Exception {
    view.refreshForm();
  }

  private void showTemplateProgress(Disposable disposable) throws Exception {
    view.showLoadingDialog();
  }

  private void dismissAfterTemplateSave(Boolean aBoolean) throws Exception {
    view.hideLoading();
  }

  private void dismissOnTemplateError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  @SuppressLint("checkResult")
  public void updateField(final String fieldName, final long value, final Map<String, Object> data) {
    // The caller's map is changed: the value is stored as a Long under fieldName before the whole
    // map is sent as JSON.
    data.put(fieldName, value);
    // The server's field-change response goes through processInputMap and is then applied as
    // default data, not through fillFormFields.
    MapUtils.getFieldChangeData(getTranType(), getModel().getBusinessEntityId(), fieldName, new JSONObject(data).toString())
        .map(this::processInputMap)
        .map(this::applyDefaultData)
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain())
        .doOnSubscribe(this::showUpdateProgress)
        .doOnSuccess(this::dismissAfterUpdate)
        .doOnError(this::dismissOnUpdateError)
        .doFinally(view::hideLoading)
        .subscribe(this::hideProgressAfterUpdate, new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) {
            viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
          }
        });
  }

  private Boolean applyDefaultData(Map<String, Object> values) throws Exception {
    // Fills the response into the form without a reset, so other fields keep their values.
    fillDefaultData(values);
    return true;
  }

  private void showUpdateProgress(Disposable disposable) throws Exception {
    view.showLoadingDialog();
  }

  private void dismissAfterUpdate(Boolean aBoolean) throws Exception {
    view.hideLoading();
  }

  private void dismissOnUpdateError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void hideProgressAfterUpdate(Boolean aBoolean) throws Exception {
    view.refreshForm();
  }

  @Override
  @SuppressLint("checkResult")
  public void print(SaveResult result) {
    // The report is fetched for the result's transaction type and order id and saved as the order
    // code plus ".pdf"; the Bundle carries the saved file from the IO map step to the subscriber
    // on the main thread.
    Context context = view.getContext();
    String tranType = result.getTranType();
    long tranNo = result.getOrderId();
    String reportName = result.getOrderCode() + ".pdf";
    Bundle bundle = new Bundle();

    PrintApi.downloadReport(tranType, tranNo)
        .map(response -> {
          Headers responseHeaders = response.headers();
          boolean restrict = false;
          // A missing canPrint header means no restriction; any value other than "true" (case
          // ignored), such as "false", saves the file in protected form.
          if (responseHeaders.get("canPrint") != null) {
            restrict = !Boolean.parseBoolean(responseHeaders.get("canPrint"));
          }
          ResponseBody body = response.body();
          // A response without a body fails the chain with a 400 error, which is shown as a
          // snackbar.
          if (body == null) throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, "ResponseBody is null");
          File file;
          if (restrict) {
            file = FilePartFactory.saveProtectedFile(context, body.byteStream(), reportName);
          } else {
            file = FilePartFactory.saveFile(context, body.byteStream(), reportName);
          }
          // Share permission is checked against the file just saved and put in the Bundle next to
          // it.
          boolean enableShare = !FilePartFactory.isShareRestricted(context, file);
          bundle.putSerializable("file", file);
          bundle.putBoolean("enableShare", enableShare);
          return enableShare;
        })
        .compose(view.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.ioToMain())
        .doOnSubscribe(this::bindPrintRequest)
        .doOnSuccess(this::dismissAfterPrint)
        .doOnError(this::dismissAfterPrintError)
        .doFinally(view::hideLoading)
        .subscribe(enableShare -> shareSavedFile(bundle, enableShare), new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) {
            viewOf(BaseBusinessPresenter.this).showSnackBarMessage(throwable.getMessage());
            // onPrintFinished is called on failure here and on success in shareSavedFile, so the
            // view hears of the end in both cases.
            viewOf(BaseBusinessPresenter.this).onPrintFinished();
          }
        });

  }

  private void bindPrintRequest(Disposable disposable) throws Exception {
    // Hands the subscription's disposable to the loading dialog along with showing it.
    view.showLoadingDialogWithDisposable(disposable);
  }

  private void dismissAfterPrint(Boolean aBoolean) throws Exception {
    view.hideLoading();
  }

  private void shareSavedFile(Bundle bundle, Boolean aBoolean) throws Exception {
    // Needs the view's context to be an Activity; the cast throws otherwise.
    FilePartFactory.handleFile((Activity) view.getContext(), (File) bundle.getSerializable("file"));
    view.onPrintFinished();
  }

  private void dismissAfterPrintError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void handleSaveResponseV2(JSONObject jsonObject) throws Exception {
    // Same flattening and code check as handleSaveResponse, for the save path that passes true.
    JSONObject json = new JSONObject();
    int code = Integer.valueOf(jsonObject.getString("code"));
    json.put("code", code);
    if (jsonObject.get("data") instanceof Map) {
      json.putAll(jsonObject.getJSONObject("data"));
    }
    if (jsonObject.get("message") instanceof Map) {
      json.putAll(jsonObject.getJSONObject("message"));
    }
    SaveResult result = json.toJavaObject(SaveResult.class);
    result.setCode(code);
    if (result.getCode() == 0) {
      handleSaveSuccess(result);
    } else {
      showSaveError(result);
    }
  }

  private void onSaveResponse(JSONObject jsonObject) throws Exception {
    view.hideLoading();
  }

}
