/*
 * Drives a stock-take screen. It reads and writes state on a StockTakeViewModel that it fetches
 * from the view, opens lookups for the document code, location and template, and applies the
 * picked rows back to the form. loadModuleSettings runs three queries on io threads: the document
 * module settings, the app setting, and the bar codes for the model's location. It zips them so
 * that the model is filled only after all three succeed, then resets the form state and loads the
 * template. Any failure, including the access-message check and the code-1 check, reaches the view
 * as onLoadFinished(false, message).
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.stocktake.ProBarCode;
import com.zaldator.m18erptrdg.bean.stocktake.StockTake;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockTakePresenter extends BaseBusinessPresenter implements IStockTakePresenter {

    public IStockTakeView view;

    public StockTakePresenter(IStockTakeView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void openDocumentLookup() {
        LookupParams params = new LookupParams(view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_name_stock_take),
                "mainstlot.code", getTranType(), 0L);
        params.setBeId(getModel().getBeId());
        params.setMultiSelect(false);

        view.openLookup(params);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        getModel().setInputEnabled(enabled);
    }

    @Override
    public void fillDefaultData(Map<String, Object> map) {
        StockTakeFormHelper.fillDefaults(getModel().getStockTake(), getModel().getForm(), map);
    }

    @Override
    public void fillFormFields(Map<String, Object> map) {
        StockTakeFormHelper.fillFields(getModel().getFieldConfig(), getModel().getStockTake(), getModel().getForm(), map);
    }

    @Override
    public String getTitle() {
        return getModel().getTitle();
    }

    @Override
    public StockTakeViewModel getModel() {
        // The model is fetched from the view on every call rather than cached, so each method sees
        // the view's current instance.
        return view.getViewModel(StockTakeViewModel.class);
    }

    @Override
    public ModuleNode getModuleNode() {
        return ModuleNode.STOCK_TAKE;
    }

    @Override
    public String getSubtitle() {
        return DescFormat.format(getModel().getDesc(), getModel().getCode());
    }

    @SuppressLint("checkResult")
    @Override
    public void loadModuleSettings() {
        StockTakeViewModel model = getModel();
        long beId = model.getBeId();
        List<Long> idList = new ArrayList<>();
        idList.add(beId);
        // The business entity id is sent as a one-element list.
        Observable<List<ModuleSetting>> moduleSettingObservable = BusinessApi.queryDocuments(idList, getTranType())
                .map(jsonObject -> {
                    JSONArray moduleArray = JSON.parseObject(jsonObject.toJSONString()).getJSONArray("data");
                    List<ModuleSetting> moduleSettingList = JSON.parseArray(moduleArray.toString(), ModuleSetting.class);
                    ModuleSetting moduleSetting = null;
                    // Only the first setting is checked. A non-empty access message aborts the
                    // whole zip with an HTTP 400 RxApiException that carries that message.
                    if (!ListUtils2.isEmpty(moduleSettingList)) {
                        moduleSetting = moduleSettingList.get(0);
                        if (!TextUtils.isEmpty(moduleSetting.getAccessMessage())) {
                            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, moduleSetting.getAccessMessage());
                        }
                    }
                    return moduleSettingList;
                })
                .subscribeOn(Schedulers.io());

        Observable<AppSetting> appSettingObservable = BusinessApi.queryAvailableTypes(getTranType(), beId)
                .map(this::parseAppSetting)
                .subscribeOn(Schedulers.io());

        // The empty first argument is passed as is, and the query is narrowed by business entity,
        // location and tran type.
        Observable<Map<String, ProBarCode>> proBarCodeObservable = BusinessApi.queryByLocation("",
                        beId, model.getLocId(), getTranType())
                .map(jsonObject -> {
                    JSONArray proBarCodeArray = jsonObject.getJSONArray("data");
                    List<ProBarCode> proBarCodeList = JSON.parseArray(proBarCodeArray.toString(), ProBarCode.class);
                    int listSize = proBarCodeList.size();
                    for (int i = 0; i < listSize; i++) {
                        // Each bar code record is stamped with the business entity id that was
                        // queried.
                        proBarCodeList.get(i).setBeId(beId);
                    }

                    // Keep the first entry for each non-empty bar code
                    Map<String, ProBarCode> proBarCodeMap = new HashMap<>();
                    if (proBarCodeList != null && !proBarCodeList.isEmpty()) {
                        for (ProBarCode proBarCode : proBarCodeList) {
                            if (proBarCode != null && proBarCode.getBarCode() != null
                                    && !proBarCode.getBarCode().isEmpty() && !proBarCodeMap.containsKey(proBarCode.getBarCode())) {
                                proBarCodeMap.put(proBarCode.getBarCode(), proBarCode);
                            }
                        }
                    }
                    return proBarCodeMap;
                })
                .subscribeOn(Schedulers.io());

        // zip waits for one value from each source. An empty settings list passes null to the
        // model, and any single error cancels the other sources and goes to the ErrorConsumer.
        Observable.zip(moduleSettingObservable, appSettingObservable, proBarCodeObservable, (m, a, p) -> applyLoadedData(model, m.isEmpty() ? null : m.get(0), a, p))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onDataLoaded, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) {
                        view.onLoadFinished(false, t.getMessage());
                    }
                });
    }

    private AppSetting parseAppSetting(JSONObject jsonObject) throws Exception {
        // The code arrives as a string, and a non-numeric value makes parseInt throw, which
        // surfaces as a load error.
        int code = Integer.parseInt(jsonObject.getString("code"));
        JSONObject data = jsonObject.getJSONObject("data");
        JSON header = data.getJSONObject("header");
        JSON footers = data.getJSONArray("footer");
        AppSettingHeader appSettingHeader = JSON.parseObject(header.toJSONString(), AppSettingHeader.class);
        List<AppSettingFooter> appSettingFooters = JSON.parseArray(footers.toJSONString(), AppSettingFooter.class);

        AppSetting appSetting = new AppSetting(code, appSettingFooters, appSettingHeader);
        // A code of 1 is rejected with a localized message telling the user the app has not been
        // set up.
        if (appSetting.getCode() == 1) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_error_without_app_setup));
        }

        return appSetting;
    }

    private Boolean applyLoadedData(StockTakeViewModel model, ModuleSetting moduleSetting, AppSetting appSetting, Map<String, ProBarCode> proBarCodeMap) throws Exception {
        model.setModuleSetting(moduleSetting);
        model.setAppSettingHeader(appSetting.getHeader());
        model.setAppSettingFooters(appSetting.getFooters());
        model.setBarCodeMap(proBarCodeMap);
        // The form state is reset only after all model fields are set, so the reset sees the new
        // settings and bar code map.
        resetFormState();
        return true;
    }

    private void onDataLoaded(Boolean isLoaded) throws Exception {
        // The Boolean from the zip is ignored, and reaching this method is itself the signal to
        // load the template.
        loadTemplate();
    }

    @Override
    public String getKeyword() {
        return getModel().getKeyword();
    }

    @Override
    public boolean isModified() {
        Map<String, String> original = getModel().getOriginalValues();
        Map<String, String> current = StockTakeFormHelper.toValueMap(getModel().getForm());
        // A missing snapshot always counts as modified. Otherwise both maps are compared as JSON
        // text: {qty=5} against {qty=5} is unchanged, while {qty=5} against {qty=6} is modified.
        return original == null || !JSON.toJSONString(original).equals(JSON.toJSONString(current));
    }

    @Override
    public boolean isEditing() {
        return getModel().isEditing();
    }

    @Override
    public boolean hasLookupResult() {
        LookupResult lookupResult = getModel().getLookupResult();
        // A key id of 0 or below is treated as having no document loaded.
        return lookupResult != null && lookupResult.getKeyId() > 0;
    }

    @Override
    public void openLocationLookup() {
        LookupDataSource params = new LookupDataSource(getTranType(), view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_location),
                "mainstlot.locId", "loc", getModel().getBeId(), 0L, null);
        view.openLookup(params);
    }

    @Override
    public void initForm() {
        getModel().setStockTake(new StockTake());
    }

    @Override
    public Map<String, String> buildSaveParams() {
        return StockTakeFormHelper.toValueMap(getModel().getForm());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        getModel().setRefreshing(refreshing);
    }

    @Override
    public void lookupTemplate() {
        TemplateLookupRequest params = new TemplateLookupRequest(view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_template),
                getTranType(), getModel().getBeId(), false);
        view.openLookup(params);
    }

    @Override
    public void onLookupPicked(ErrorInfo errorInfo) {
        // Input is re-enabled for every pick, including field names that match neither branch.
        getModel().setInputEnabled(true);
        if ("mainstlot.code".equals(errorInfo.getFieldName())) {
            LookupResult lookupResult = errorInfo.getResult();
            getModel().setLookupResult(lookupResult);
            // The result is stored on the model before applyLookup runs, so hasLookupResult
            // already reflects the new pick.
            applyLookup(lookupResult);
        } else if ("mainstlot.locId".equals(errorInfo.getFieldName())) {
            LookupResult lookupResult = errorInfo.getResult();
            StockTakeFormHelper.applyLocation(getModel().getForm(), lookupResult);
            // The picked location's key id is forwarded with an empty extra-parameter map.
            updateField(errorInfo.getFieldName(), lookupResult.getKeyId(), new HashMap<>());
        }
    }

    @Override
    public void onAmountChanged(BusinessPresenterCallback callback) {

    }

    @Override
    public void onLookupTicked(DialogRequest dialog) {

    }
}
