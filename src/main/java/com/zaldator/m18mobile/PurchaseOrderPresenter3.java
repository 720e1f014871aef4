/*
 * Drives a purchase-order form. It reads and writes order state on a PurchaseOrderPresenter model
 * obtained from the screen, and tells the screen to show or hide loading, refresh sections or open
 * lookups. Ticking products in the "pot.proId" lookup leads to loadLookupProducts. That method
 * queries prices for the chosen ids, sends one saveProductLine request per product returned, zips
 * the replies into footers and appends them to the order before totals are recalculated. A vendor
 * pick applies at once or asks the screen for confirmation. Field rights come from app-setting
 * footers mapped onto NORMAL, READ_ONLY or HIDDEN.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.ObservableSource;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.TranProduct;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrder;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.zaldator.m18networks.networkSetting.model.HttpResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseOrderPresenter3 extends BaseBusinessPresenter implements PurchaseOrderView {

    /**
     * Also reached through the static getView, which the anonymous ErrorConsumer classes below
     * use.
     */
    public PurchaseOrderScreen screen;

    public PurchaseOrderPresenter3(PurchaseOrderScreen view) {
        super(view);
        this.screen = view;
    }

    @Override
    public ModuleNode getModuleNode() {
        return ModuleNode.PURCHASE_ORDER;
    }

    @Override
    public PurchaseOrderPresenter getModel() {
        // Fetched from the screen on every call; this presenter never caches the model.
        return screen.obtainModel(PurchaseOrderPresenter.class);
    }

    @Override
    public boolean isModified() {
        final Map<String, String> editParams = getModel().getSavedParams();
        final Map<String, String> params = PurchaseOrderUtils.toJsonMap(getModel().getOrder());
        // Compares JSON strings of the saved snapshot and the current order map. If no snapshot
        // has been saved, editParams is null and the form counts as modified.
        return editParams == null || !JSON.toJSONString(editParams).equals(JSON.toJSONString(params));
    }

    @Override
    public String getCode() {
        return getModel().getCode();
    }

    @Override
    public boolean isEditable() {
        LookupResult result = getModel().getSelectedOrder();
        // Only a selected existing order whose key id is above 0 is editable, so a fresh form is
        // not.
        return result != null && result.getKeyId() > 0;
    }

    @Override
    public String getKey() {
        return getModel().getKey();
    }

    @Override
    public String getCliDesc() {
        return DescFormat.format(getModel().getCliDesc(), getModel().getCliCode());
    }

    @Override
    public String getCurDesc() {
        return getModel().getCurDesc();
    }

    @Override
    public boolean isTaxEnabled() {
        return getModel().isTaxEnabled();
    }

    @Override
    public String getManDesc() {
        return getModel().getManDesc();
    }

    @Override
    public void initForm() {
        getModel().setOrder(new PurchaseOrder());
    }

    @Override
    public Map<String, String> buildSaveParams() {
        Map<String, String> params = PurchaseOrderUtils.toJsonMap(getModel().getOrder());
        return params;
    }

    @Override
    public FieldRight getPersonFieldRight() {
        AppSettingFooter appSettingsItem = getModel().getManFooter();
        if (appSettingsItem == null) {
            // With no contact-person setting, the field has no restriction.
            return FieldRight.NORMAL;
        }
        // 0: editable, 1: read only, 2: hidden
        switch (appSettingsItem.getFieldRight()) {
            case 0:
                // Code 0 still gives READ_ONLY when isEdit is false. Any code other than 0, 1 or 2
                // falls through to NORMAL below.
                return appSettingsItem.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY;
            case 1:
                return FieldRight.READ_ONLY;
            case 2:
                return FieldRight.HIDDEN;
        }
        return FieldRight.NORMAL;
    }

    @Override
    public FieldRight getTaxFieldRight() {
        // The tax field is hidden completely, not just made read-only, when tax is off.
        return isTaxEnabled() ? FieldRight.NORMAL : FieldRight.HIDDEN;
    }


    private void onPriceLoaded(Map map) throws Exception {
        // The vendor is copied from the client before the map's main fields are applied. The
        // footer then refreshes and the screen is told the template loaded, with an empty message.
        PurchaseOrderUtils.setVendorFromClient(getModel().getOrder(), getModel().getClient());
        PurchaseOrderUtils.applyMainFromMap(getModel().getTranType(), getModel().getOrder(), map);

        screen.refreshFooter();
        screen.onTemplateLoaded(true, "");
    }

    /**
     * Builds one price request per product, each on the IO scheduler and mapped to a footer.
     * Returns null, not an empty list, when ListUtils2 reports the input empty.
     */
    public final List<Observable<PurchaseOrderFooter>> buildProductRequests(List<TranProduct> productList) {
        if (ListUtils2.isEmpty(productList)) {
            return null;
        }

        // Header values are read once, so every per-product request carries the same date,
        // company, vendor, department, currency and rate.
        final String orderDate = getModel().getTDate();
        final long companyId = getModel().getCompanyId();
        final long clientId = getModel().getVenId();
        final long departmentId = getModel().getVirDeptId();
        final long currencyId = getModel().getCurId();
        double currencyExchange = getModel().getRate();

        // Every quantity slot is sent as 0, each paired with the product's purchase unit id.
        double qty = 0.0;

        // VAT comes from the order's main record, not from the model's getVatPer.
        double vat = getModel().getOrder().getOrderMain().getVatPer();

        String weightUnit = getModel().getWeightUnit();
        String measUnit = getModel().getMeasUnit();

        String unit = getModel().getUpOrigin();
        String unitDesc = getModel().getDescOrigin();

        final List<Observable<PurchaseOrderFooter>> requests = new ArrayList<>();
        for (TranProduct p : productList) {
            // Each iteration has its own p, so the map lambda builds the footer for the matching
            // product.
            final long productKeyId = p.getId();
            requests.add(BusinessApi.saveProductLine(
                    getTranType(),
                    companyId,
                    clientId,
                    departmentId,
                    currencyId,
                    currencyExchange,
                    productKeyId,
                    qty,
                    p.getPurUnitId(),
                    qty,
                    p.getPurUnitId(),
                    qty,
                    p.getPurUnitId(),
                    vat,
                    p.getDisc(),
                    orderDate, weightUnit, measUnit, unit, unitDesc
            )
                    .map(jsonObject -> buildOrderFooter(p, jsonObject))
                    .subscribeOn(RxSchedulers.io())
            );
        }
        return requests;
    }

    /**
     * Picks this product's price out of a reply holding a "data" array and builds a footer from
     * it. If several items share the proId, the last one parsed wins. If none matches,
     * createFooter receives a null price.
     */
    private PurchaseOrderFooter buildOrderFooter(TranProduct product, JSONObject jsonObject) throws Exception {
        final HttpResult<TranPrice> temp = new HttpResult<>();
        // The HttpResult only carries the parsed price to createFooter; its code is set to 200 by
        // hand.
        temp.setCode(HttpURLConnection.HTTP_OK);
        //下面是获取商品价格，遍历jsonObject里面每个item，判断item的proId这个键对应的值是否与productId相等，
        // 相等则put一个本身键值(keyValue)，并解析为TranPrice
        JSONArray jsonArray = JSON.parseObject(jsonObject.toJSONString()).getJSONArray("data");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            // The containsKey check matters because fastjson's getLongValue yields 0 for a missing
            // key, which would match a product id of 0.
            if (object.containsKey("proId") && object.getLongValue("proId") == product.getId()) {
                object.put("keyValue", JSON.parseObject(object.toJSONString()));
                TranPrice price = JSON.parseObject(object.toJSONString(), TranPrice.class);
                temp.setData(price);
            }
        }
        PurchaseOrderFooter footer = PurchaseOrderUtils.createFooter(getModel().getOrder().getOrderMain(), product, temp.getData(), getModel().getOrderDate());
        return footer;
    }

    /**
     * Zipper for Observable.zip. It passes along, unchanged, the array of results in the same
     * order as the request list.
     */
    public static Object[] identity(Object[] objects) throws Exception {
        return objects;
    }

    private void onSubscribe(Disposable viewDisposable) throws Exception {
        // Loading is shown on subscribe. It is hidden on each next value, on error and again in
        // doFinally, so hideLoading can run twice for one load.
        screen.showLoading();
    }

    private void onLoadFinished(Boolean aBoolean) throws Exception {
        screen.hideLoading();
    }

    private void onLoadError(Throwable throwable) throws Exception {
        screen.hideLoading();
    }

    private void onLoadComplete(Boolean aBoolean) throws Exception {
        // Totals are recalculated only after addFootersToOrder has appended the new lines, and
        // only then do both lists refresh.
        PurchaseOrderUtils.recalcOrderTotals(getModel().getOrder());
        screen.refreshProductList();
        screen.refreshTotals();
    }

    /**
     * Goes through the requested ids in order and appends, for each, the first footer whose proId
     * matches. Order lines therefore follow productIds rather than reply order. Ids with no footer
     * are skipped, and true is always returned.
     */
    private Boolean addFootersToOrder(List<Long> productIds, Object[] objects) throws Exception {
        for (Long productId : productIds) {
            for (Object o : objects) {
                if (o instanceof PurchaseOrderFooter) {
                    PurchaseOrderFooter footer = (PurchaseOrderFooter) o;
                    if (footer.getProId() == productId.longValue()) {
                        ((PurchaseOrder) getModel().getOrder()).getOrderFooter().add(footer);
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Asks the server for price data on the picked products, turns it into order lines and
     * refreshes the screen. The call is bound to the screen lifecycle before schedulers apply.
     * Errors reach the screen as a message, through the ErrorConsumer.
     */
    @SuppressLint("checkResult")
    public final void loadLookupProducts(@NonNull List<Long> productIds) {
        final Map<String, Object> product_params = new HashMap<>();

        final long templateId = getModel().getTemplateId();
        if (templateId > 0L) {
            product_params.put("templateId", templateId);
        }

        final long virDeptId = getModel().getVirDeptId();
        if (virDeptId > 0L) {
            product_params.put("virDeptId", virDeptId);
        }

        final long cliId = getModel().getVenId();
        if (cliId > 0L) {
            product_params.put("cliId", cliId);
        }

        final long curId = getModel().getCurId();
        if (curId > 0L) {

            product_params.put("curId", curId);
        }
        final double rate = getModel().getRate();
        product_params.put("rate", rate);

        // Ids are joined with commas, so [12, 34] is sent as "12,34". Ids that are 0 or below are
        // still passed here, unlike the map above.
        BusinessApi.queryProductPrice("", getModel().getCompanyId(), virDeptId, cliId, curId, rate, getTranType(), JoinUtils.join(productIds.toArray(), ","))
                .flatMap(jsonObject -> parseProductPrices(productIds, jsonObject))
                .compose(screen.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> onSubscribe(disposable))
                .doOnNext(aBoolean -> onLoadFinished(aBoolean))
                .doOnError(throwable -> onLoadError(throwable))
                .doFinally(() -> {
                    screen.hideLoading();
                })
                .subscribe(aBoolean -> onLoadComplete(aBoolean), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) {
                        // Inside the anonymous class, the static getView reaches the screen of the
                        // enclosing presenter.
                        getView(PurchaseOrderPresenter3.this).showErrorMessage(t.getMessage());
                    }
                });
    }

    private ObservableSource<Boolean> parseProductPrices(List<Long> productIds, JSONObject jsonObject) throws Exception {
        // Parsed into a LinkedHashMap with OrderedField so the "data" items keep their order.
        // Without a "data" array this throws, and the throw travels down the error path.
        final Map list = JSON.parseObject(jsonObject.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
        final String temp = ((JSONArray) list.get("data")).toJSONString();
        final List<TranProduct> items = JSON.parseArray(temp, TranProduct.class);
        final List<Observable<PurchaseOrderFooter>> requestList = buildProductRequests(items);
        // A null or empty request list emits true at once, so onLoadComplete still recalculates
        // and refreshes with no new lines.
        if (!ListUtils2.isEmpty(requestList)) {
            return Observable
                    .zip(requestList, PurchaseOrderPresenter3::identity)
                    .map(objectArray -> addFootersToOrder(productIds, objectArray));
        } else {
            return Observable.just(true);
        }
    }

    @Override
    public void onPersonLookup() {
        final AppSettingFooter setting = getModel().getManFooter();
        // No contact-person setting means nothing opens.
        if (setting == null) {
            return;
        }

        final Map<String, Object> params_map = new HashMap<>();
        // The lookup is filtered to people of the current vendor id.
        params_map.put("refId", getModel().getVenId());

        final LookupDataSource param = new LookupDataSource(getTranType(),
                screen.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_contact_person),
                setting.getFieldName(), setting.getLookupType(), getModel().getCompanyId(),
                setting.getLookupFormatId(), params_map);

        screen.openLookup(param);

    }

    @Override
    public void onTemplateLookup() {

        final TemplateLookupRequest params = new TemplateLookupRequest(screen.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_template),
                getTranType(), getModel().getCompanyId(), false);
        screen.openLookup(params);
    }

    @Override
    public void addOrderItem() {
        // Without a product setting, no lookup opens. Otherwise a multi-select lookup scoped to
        // the company opens.
        final AppSettingFooter setting = getModel().getProFooter();
        if (setting == null) {
            return;
        }
        final FieldLookupRequest params = new FieldLookupRequest(setting.getFieldLabel(),
                setting.getFieldName(), setting.getLookupType(),
                setting.getLookupFormatId());
        params.setCompanyId(getModel().getCompanyId());
        screen.openMultiLookup(params);
    }

    @Override
    public String getTaxRateText() {
        return NumberRounding.formatNumber(getModel().getVatPer(), getModel().getRoundingScale());
    }

    @Override
    public String getAmountText() {
        return NumberRounding.formatAmount(getModel().getFormSetting(), getModel().getAmount(), getModel().getRoundingScale());
    }

    @Override
    public void onAmountChanged(BusinessPresenterCallback businessPresenterCallback) {
        // Only AMOUNT and CURRENCY changes refresh the totals; any other type does nothing.
        switch (businessPresenterCallback.getType()) {
            case AMOUNT:
            case CURRENCY:
                screen.refreshTotals();
                break;

            default:
                break;
        }
    }

    /**
     * Single-select lookup on "mainpo.code", which matches the order case in onLookupPicked.
     */
    @Override
    public void openDocumentLookup() {
        final LookupParams mParams = new LookupParams(
                screen.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_name_purchase_order),
                "mainpo.code", getTranType(), 0L
        );
        mParams.setCompanyId(getModel().getCompanyId());
        mParams.setMultiple(false);
        screen.openLookup(mParams);
    }

    @Override
    public void onDelete() {
        final AppSettingFooter setting = getModel().getAccFooter();
        if (setting == null) {
            return;
        }
        // Unlike the vendor and contact lookups, this one carries no extra parameter map.
        final LookupPageLoader params = new LookupPageLoader(
                getTranType(),
                setting.getFieldLabel(),
                setting.getFieldName(),
                setting.getLookupType(),
                getModel().getCompanyId(), setting.getLookupFormatId(),
                null
        );
        screen.openMultiLookup(params);
    }

    @Override
    public void onRefresh() {
        final AppSettingFooter appSettingsItem = getModel().getVenFooter();
        if (appSettingsItem == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        // The flag goes as the string "true", not as a boolean.
        params.put("nonapproved", String.valueOf(true));
        final LookupDataSource dataSource = new LookupDataSource(getTranType(),
                screen.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_label_vendor), appSettingsItem.getFieldName(),
                appSettingsItem.getLookupType(), getModel().getCompanyId(), appSettingsItem.getLookupFormatId(), params);
        screen.openLookup(dataSource);
    }

    @Override
    public void onTaxRateChanged(String content) {
        // Empty text resets VAT to 0. Text that is not a number makes parseDouble throw a
        // NumberFormatException. The steps run in order: set VAT, recalculate totals, apply the
        // deposit, then refresh.
        if (!TextUtils.isEmpty(content)) {
            PurchaseOrderUtils.setVatForOrder(getModel().getFormSetting(), getModel().getOrder(), Double.parseDouble(content));

        } else {
            PurchaseOrderUtils.setVatForOrder(getModel().getFormSetting(), getModel().getOrder(), 0d);
        }
        PurchaseOrderUtils.recalcOrderTotals(getModel().getOrder());
        PurchaseOrderUtils.applyDeposit(getModel().getTranType(), getModel().getOrder());
        //view层的更新
        screen.refreshTotals();
    }

    @Override
    public void onLookupTicked(DialogRequest dialogParams) {
        switch (dialogParams.getKey()) {

            case "pot.proId": {
                final List<LookupResult> lookupList = dialogParams.getResults();
                final List<Long> ids = new ArrayList<>();
                if (!ListUtils2.isEmpty(lookupList)) {
                    for (LookupResult result : lookupList) {
                        // Each row's stId string is parsed to a Long. An empty or null result list
                        // loads nothing.
                        ids.add(Long.valueOf(result.getStId()));
                    }
                    loadLookupProducts(ids);
                }
                break;
            }

            case "podisc.accId": {
                final List<LookupResult> lookupList = dialogParams.getResults();
                // Charges are added and totals recalculated before the footer redraws.
                PurchaseOrderUtils.addChargesFromLookups(getModel().getOrder(), lookupList);
                PurchaseOrderUtils.recalcOrderTotals(getModel().getOrder());
                screen.refreshFooter();
                break;
            }
        }
    }

    @SuppressLint("checkResult")
    @Override
    public void loadTemplate() {
        // The vendor-specific query runs only when a client with an id above 0 is set; otherwise
        // template loading falls back to the superclass.
        if (getModel().getClient() != null && getModel().getClient().getId() > 0) {
            String tranType = getTranType();
            long companyId = getModel().getCompanyId();
            long venId = getModel().getClient().getId();
            Map<String, Object> productParams = new HashMap<>();
            productParams.put("mainpo.tDate", getModel().getTDate());
            productParams.put("mainpo.venId", venId);
            // The query string is the JSON of the date and vendor id, and it is sent against the
            // "mainpo.venId" field.
            final JSONObject jsonObject = new JSONObject(productParams);
            final String query = jsonObject.toString();
            BusinessApi.queryFieldValue(tranType, companyId, "mainpo.venId", query)
                    .compose(screen.getLifecycleProvider().bindToLifecycle())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(o -> onPriceLoaded(o), new ErrorConsumer() {
                        @Override
                        public void onError(Throwable t) {
                            getView(PurchaseOrderPresenter3.this).onTemplateLoaded(false, t.getMessage());
                        }
                    });
        } else {
            super.loadTemplate();
        }
    }

    //填充表的默认值
    @Override
    public void fillDefaultData(Map<String, Object> flowMap) {
        // Defaults from the flow map are written into the order through the same mapping that
        // onPriceLoaded uses.
        PurchaseOrderUtils.applyMainFromMap(getModel().getTranType(), getModel().getOrder(), flowMap);
    }

    /**
     * Same mapping as getPersonFieldRight, driven by the vendor footer setting.
     */
    @Override
    public FieldRight getVendorFieldRight() {
        /*判断从AppSettingFooter中取到的这个值的编辑权限*/
        AppSettingFooter setting = getModel().getVenFooter();
        if (setting == null) {
            return FieldRight.NORMAL;
        }
        switch (setting.getFieldRight()) {
            case 0:
                return setting.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY;
            case 1:
                return FieldRight.READ_ONLY;
            case 2:
                return FieldRight.HIDDEN;
        }
        return FieldRight.NORMAL;
    }

    @Override
    public void fillFormFields(Map<String, Object> localFields) {
        // Rebuilds the order from locally stored fields, using the form setting and transaction
        // type.
        PurchaseOrderUtils.restoreFromJson(getModel().getFormSetting(), getModel().getTranType(), getModel().getOrder(), localFields);
    }

    @Override
    public void onLookupResult(LookupResult lookupResult) {
        // The vendor is written onto the order before updateField is called with the transaction
        // date as an extra parameter.
        PurchaseOrderUtils.setVendorFromLookup(getModel().getTranType(), getModel().getOrder(), lookupResult);

        Map<String, Object> params = new HashMap<>();
        params.put("mainpo.tDate", getModel().getTDate());
        updateField("mainpo.venId", lookupResult.getKeyId(), params);
    }

    /**
     * Applies the vendor at once when it equals the current one or the order has no lines yet.
     * Otherwise the screen is asked to confirm, and nothing changes here.
     */
    public final void onVendorSelected(LookupResult lookupResult) {
        if (getModel().getVenId() == lookupResult.getKeyId() || ListUtils2.isEmpty(getModel().getOrderFooters())) {
            onLookupResult(lookupResult);
            screen.onVendorChanged();
        } else {
            screen.confirmVendorChange(lookupResult);
        }
    }

    @Override
    public void onLookupPicked(ErrorInfo errorInfo) {
        switch (errorInfo.getKey()) {
            case "mainpo.code": {
                LookupResult lookupResult = errorInfo.getResult();
                // The selected order is stored before applyLookup, so isEditable turns true once
                // its key id is above 0.
                getModel().setSelectedOrder(lookupResult);
                applyLookup(lookupResult);
                break;
            }

            case "mainpo.venId": {
                LookupResult lookupResult = errorInfo.getResult();
                onVendorSelected(lookupResult);
                break;
            }

            case "mainpo.manId": {
                LookupResult lookupResult = errorInfo.getResult();
                PurchaseOrderUtils.setManagerFromLookup(getModel().getOrder(), lookupResult);
                // The manager update sends an empty parameter map, unlike the vendor update.
                updateField(errorInfo.getKey(), lookupResult.getKeyId(), new HashMap<>());
                break;
            }
        }
    }

    public static PurchaseOrderScreen getView(PurchaseOrderPresenter3 presenter) {
        return presenter.screen;
    }
}
