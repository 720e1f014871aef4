/*
 * Drives the sales order form by reading and writing the order held in the SalesOrderModel, and by
 * turning lookup picks into order changes and server requests. Server calls are RxJava chains;
 * most are bound to the view's lifecycle, pass through RxSchedulers.ioToMain and show and hide the
 * loading indicator around the request. Product picks run from onLookupTicked through
 * requestPrices and buildPriceRequests, which zip one request per product and append the resulting
 * footer lines before priceLoaded recalculates totals and deposit. Customer picks run through
 * onCustomerSelected, which either asks the view to confirm or applies them via selectCustomer.
 */
package com.zaldator.m18mobile;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.TranProduct;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18networks.networkSetting.model.HttpResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the sales order form. State lives in the SalesOrderModel it gets from the
 * fragment. Lookup selections come back through onLookupPicked and onLookupTicked, keyed by field name such
 * as "mainso.cusId" or "sot.proId".
 */
public class SalesOrderPresenter extends BaseBusinessPresenter implements BusinessPresenterContract {

    /**
     * Same object that goes to the superclass constructor; every UI callback and every getModel
     * call in this class goes through it.
     */
    public BusinessFragment view;

    public SalesOrderPresenter(BusinessFragment view) {
        super(view);
        this.view = view;
    }

    @Override
    public SalesOrderModel getModel() {
        // Nothing is held here: each call asks the view for the SalesOrderModel again.
        return view.obtainModel(SalesOrderModel.class);
    }

    @Override
    public ModuleNode getModuleNode() {
        return ModuleNode.SALES_ORDER;
    }

    @Override
    public void onAmountChanged(BusinessPresenterCallback businessPresenterCallback) {
        // Only CURRENCY and AMOUNT changes refresh the amount area; every other callback type
        // falls through the switch and does nothing.
        switch (businessPresenterCallback.getType()) {
            case CURRENCY:
            case AMOUNT: {
                view.refreshAmount();
                break;
            }
        }
    }
    
    @Override
    @SuppressLint("CheckResult")
    public void selectCustomer(LookupResult lookupResult) {
        // The customer is written onto the order synchronously; the server requests below only
        // start here, and updateField runs before either of them answers.
        SalesOrderHelper.setCustomer(this.getModel().getFieldSettings(), this.getModel().getOrder(), lookupResult);
        String tableName = "cus";
        // Loads the picked customer record to find its location. Neither this chain nor the nested
        // one is lifecycle-bound or switched to the main thread, and their error consumers are
        // empty, so any failure leaves the location unchanged and shows no message.
        BusinessApi.loadRecord("cus", tableName, lookupResult.getKeyId())
                .map(response -> {
                    // Takes usrhLocId from the first row of remcus.values; an empty array or a
                    // missing field throws inside map and ends in the empty error consumer.
                    long deptId = response.getJSONObject("remcus").getJSONArray("values").getJSONObject(0).getInteger("usrhLocId");
                    LookupParams param = new LookupParams("Location", "mainso.usrhLocId", "loc", 0L);
                    param.setBeId(this.getModel().getBeId());
                    // Lists locations for the model's beId, with field descriptions and without
                    // deleted rows. This nested subscription runs on its own, so the outer map
                    // returns TRUE without waiting for it.
                    HttpClient.queryLookup("loc", "beId=" + this.getModel().getBeId() + "&lookupField=true&fieldDesc=true&viewDeleted=false")
                            .map(res -> {
                                        String sjson = res.toJSONString();
                                        // Ordered parsing keeps formatFieldDesc in the server's
                                        // field order when it is passed to SearchBean.parseArray.
                                        Map<String, Object> map = JSON.parseObject(sjson, new TypeReference<LinkedHashMap<String, Object>>() {
                                        }.getType(), Feature.OrderedField);
                                        List<LookupResult> lookupResultData = SearchBean.parseArray(
                                                (JSONArray) map.get("values"),
                                                JSON.parseObject(
                                                        JSON.toJSONString(map.get("formatFieldDesc")),
                                                        new TypeReference<LinkedHashMap<String, String>>() {
                                                        }.getType()),
                                                LookupResult.class);
                                        for(int i= 0; i<lookupResultData.size();i++){
                                            LookupResult item = lookupResultData.get(i);
                                            // The loop stops at the first location whose stId
                                            // equals the customer's location id; when none
                                            // matches, nothing is posted.
                                            if(deptId==item.getStId()){
                                                // Posted on the default EventBus as an ErrorInfo
                                                // with tag 1L and key mainso.usrhLocId, the same
                                                // event type a lookup pick produces.
                                                ErrorInfo errorInfo = new ErrorInfo(1l, "mainso.usrhLocId", item);
                                                EventBus.getDefault().post(errorInfo);
                                                break;
                                            }
                                        }
                                        return Boolean.TRUE;
                                    }
                            ).subscribe(
                            aBoolean -> {
                            },
                            throwable -> {
                            });
                    return Boolean.TRUE;
                })
                .subscribe(
                        aBoolean -> {
                        },
                        throwable -> {
                        });

        // The transaction date is sent under mainso.tDate together with the new customer id.
        Map<String, Object> dateParam = new HashMap<>();
        dateParam.put("mainso.tDate", getModel().getTransactionDate());
        this.updateField("mainso.cusId", lookupResult.getKeyId(), dateParam);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadAccountInfoSetting() {
        // Both a failed request and a null usrhShowAccInfo flag end in the error consumer:
        // unboxing null inside the success consumer throws, and RxJava routes that to onError.
        // Either way setAccountInfoVisible(true) runs.
        BusinessApi.loadModuleSetting("oldso")
                .compose(RxSchedulers.ioToMain())
                .subscribe(object -> {
                    boolean enable = object.getBoolean("usrhShowAccInfo");
                    view.setAccountInfoVisible(enable);
                }, throwable -> view.setAccountInfoVisible(true));
    }

    @Override
    public void initForm() {
        // Replaces the whole order with an empty SalesOrder, discarding any lines and header
        // values held before.
        this.getModel().setOrder(new SalesOrder());
    }

    @Override
    public void fillFormFields(Map<String, Object> datas) {
        SalesOrderHelper.restoreFromJson(this.getModel().getContext(), this.getModel().getFieldSettings(), this.getModel().getOrder(), datas);
    }

    @Override
    public void fillDefaultData(Map<String, Object> remData) {
        SalesOrderHelper.applyRemarkValues(this.getModel().getFieldSettings(), this.getModel().getOrder(), remData);
    }

    @Override
    public Map<String, String> buildSaveParams() {
        // Serialises the current order into the flat map that is saved; isModified compares
        // against the same form.
        return SalesOrderHelper.toJsonMap(this.getModel().getOrder());
    }

    @Override
    public boolean isModified() {
        Map<String, String> on = this.getModel().getOriginalData();
        Map<String, String> newOn = SalesOrderHelper.toJsonMap(this.getModel().getOrder());
        // A null original counts as modified. Otherwise both maps are compared as JSON text, so
        // any differing value, such as a changed code, makes the form count as modified.
        return on == null || !JSON.toJSONString(on).equals(JSON.toJSONString(newOn));
    }

    @Override
    public boolean hasCurrentRecord() {
        // A current record with keyId 0 or below counts as no record, the same as null.
        return this.getModel().getCurrentRecord() != null && this.getModel().getCurrentRecord().getKeyId() > 0L;
    }

    @Override
    public String getCode() {
        return this.getModel().getCode();
    }

    @Override
    public String getRemark() {
        return this.getModel().getRemark();
    }

    @Override
    public String getStatus() {
        return this.getModel().getStatus();
    }

    @Override
    public String getDescription() {
        return this.getModel().getDescription();
    }

    @SuppressLint("checkResult")
    @Override
    public void loadTemplate() {
        // The template query runs only when a default customer with an id above 0 exists;
        // otherwise the superclass loads the template.
        if (this.getModel().getDefaultCustomer() != null && this.getModel().getDefaultCustomer().getId() > 0) {
            long beId = this.getModel().getBeId();
            long cusId = this.getModel().getDefaultCustomer().getId();
            Map<String, Object> map = new HashMap<>();
            map.put("mainso.tDate", this.getModel().getTransactionDate());
            map.put("mainso.cusId", cusId);
            String lookField = "mainso.cusId";
            // The date and customer id are serialised into one JSON string and passed as the
            // fourth argument of queryFieldValue, with mainso.cusId as the lookup field.
            String orderBy = new JSONObject(map).toString();
            BusinessApi.queryFieldValue(getModule(), beId, lookField, orderBy)
                    .compose(view.getLifecycleBinder().bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(params -> {
                                // The default customer is set on the order before the returned
                                // values are applied, and the detail list is refreshed before the
                                // view is told the template loaded.
                                SalesOrderHelper.setCustomerFromClient(
                                        this.getModel().getFieldSettings(),
                                        this.getModel().getOrder(),
                                        this.getModel().getDefaultCustomer());
                                SalesOrderHelper.applyRemarkValues(this.getModel().getFieldSettings(), this.getModel().getOrder(), params);
                                view.refreshDetail();
                                view.onTemplateLoaded(true, "");
                            }, new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    // On failure the view gets false and the error message, and
                                    // the order is not touched.
                                    view.onTemplateLoaded(false, throwable.getMessage());
                                }
                            }
                    );
        } else {
            super.loadTemplate();
        }
    }

    @Override
    public void showTemplateLookup() {
        TemplateLookupRequest lookupRequest = new TemplateLookupRequest(view.getString(R.string.m18erptrdg_label_template), getModule(), this.getModel().getBeId(), false);
        view.openLookup(lookupRequest);
    }

    @Override
    public FieldRight getSectionFieldRight() {
        // A hidden section gives HIDDEN and a visible one gives NORMAL.
        return this.isSectionVisible() ? FieldRight.NORMAL : FieldRight.HIDDEN;
    }

    @Override
    public boolean isSectionVisible() {
        return this.getModel().isSectionVisible();
    }

    @Override
    public void lookupQuotation() {
        // Without a quotation setting no lookup opens. The lookup type is the fixed multiqu rather
        // than a type from the setting, and no extra parameters are sent.
        AppSettingFooter footer = this.getModel().getQuotationSetting();
        if (footer == null) {
            return;
        }
        LookupDataSource lookupDataSource = new LookupDataSource(getModule(), view.getString(R.string.m18erptrdg_name_sales_quotation),
                footer.getFieldName(), "multiqu", this.getModel().getBeId(), footer.getLookupFormatId(), null);
        view.openLookup(lookupDataSource);
    }

    @Override
    public boolean hasQuotationSetting() {
        return this.getModel().getQuotationSetting() != null;
    }

    @Override
    public FieldRight getCustomerFieldRight() {
        // A missing setting gives NORMAL. Code 0 gives NORMAL when the setting allows editing and
        // READ_ONLY when it does not, 1 gives READ_ONLY, 2 gives HIDDEN and any other value gives
        // NORMAL; for example, code 0 with isEdit false gives READ_ONLY.
        AppSettingFooter footer = this.getModel().getCustomerSetting();
        if (footer == null) {
            return FieldRight.NORMAL;
        }
        int fieldRight = footer.getFieldRight();
        switch (fieldRight) {
            case 0: {
                return footer.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY;
            }
            case 1: {
                return FieldRight.READ_ONLY;
            }
            case 2: {
                return FieldRight.HIDDEN;
            }
            default: {
                return FieldRight.NORMAL;
            }
        }
    }

    @Override
    public FieldRight getContactFieldRight() {
        // Same mapping as getCustomerFieldRight, read from the contact setting instead.
        AppSettingFooter footer = this.getModel().getContactSetting();
        if (footer == null) {
            return FieldRight.NORMAL;
        }
        int fieldRight = footer.getFieldRight();
        switch (fieldRight) {
            case 0: {
                return footer.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY;
            }
            case 1: {
                return FieldRight.READ_ONLY;
            }
            case 2: {
                return FieldRight.HIDDEN;
            }
            default: {
                return FieldRight.NORMAL;
            }
        }
    }

    @Override
    public void lookupCustomer() {
        AppSettingFooter footer = this.getModel().getCustomerSetting();
        if (footer == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Sent as the string "true" rather than a Boolean, as an extra search parameter of the
        // customer lookup.
        map.put("nonapproved", String.valueOf(true));
        LookupDataSource lookupDataSource = new LookupDataSource(getModule(), view.getString(R.string.m18erptrdg_label_customer),
                footer.getFieldName(), footer.getLookupType(), this.getModel().getBeId(), footer.getLookupFormatId(), map);
        view.openLookup(lookupDataSource);
    }

    @Override
    public void lookupContactPerson() {
        AppSettingFooter footer = this.getModel().getContactSetting();
        if (footer == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The customer id goes in twice: as refId in the extra search parameters and as the
        // provider's refId, which its create page passes to the save presenter.
        map.put("refId", this.getModel().getCustomerId());

        ContactLookupProvider provider = new ContactLookupProvider(getModule(), view.getString(R.string.m18erptrdg_label_contact_person),
                footer.getFieldName(), footer.getLookupType(), this.getModel().getBeId(), this.getModel().getCustomerId(), footer.getLookupFormatId(),   map);

        view.openLookup(provider);
    }

    @Override
    public void addCharge() {
        AppSettingFooter footer = this.getModel().getFieldLookupSetting();
        if (footer == null) {
            return;
        }
        // Label, field, type and format all come from the field lookup setting, and the lookup
        // allows picking several rows.
        FieldLookupRequest provider = new FieldLookupRequest(footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(), footer.getLookupFormatId());
        provider.setBeId(this.getModel().getBeId());
        view.openMultiLookup(provider);
    }

    @Override
    public void addFooter() {
        AppSettingFooter footer = this.getModel().getProductSetting();
        if (footer == null) {
            return;
        }

        // Each id is added only when it is above 0, while rate is always sent; for example,
        // templateId 0, cusId 12 and curId 3 give cliId=12, curId=3 and rate.
        Map<String, Object> map = new HashMap<>();
        long templateId = this.getModel().getTemplateId();
        if (templateId > 0) {
            map.put("templateId", templateId);
        }
        long deptId = this.getModel().getVirDeptId();
        if (deptId > 0) {
            map.put("virDeptId", deptId);
        }
        long cusId = this.getModel().getCustomerId();
        if (cusId > 0) {
            map.put("cliId", cusId);
        }
        long curId = this.getModel().getCurrencyId();
        if (curId > 0) {
            map.put("curId", curId);
        }
        map.put("rate", this.getModel().getRate());
        LookupPageLoader provider = new LookupPageLoader(getModule(), footer.getFieldLabel(), footer.getFieldName(), footer.getLookupType(), this.getModel().getBeId(), footer.getLookupFormatId(),  map);
        view.openMultiLookup(provider);
    }

    @Override
    public String getTotalAmountText() {
        return NumberRounding.formatAmount(this.getModel().getTotalAmount(), this.getModel().getDecimalPlaces());
    }

    @Override
    public String getDomesticAmountText() {
        return NumberRounding.formatDomesticAmount(this.getModel().getContext(), this.getModel().getDomesticAmount(), this.getModel().getDecimalPlaces());
    }

    @Override
    public String getDateText() {
        return TextFormatUtils.format(this.getModel().getDate(), this.getModel().getDateFormat());
    }

    @Override
    public void openDocumentLookup() {
        // Single-select lookup over this module's documents; its field name mainso.code matches
        // the onLookupPicked case that loads the picked record.
        LookupParams param = new LookupParams(view.getString(R.string.m18erptrdg_name_sales_order), "mainso.code", getModule(), 0L);
        param.setBeId(this.getModel().getBeId());
        param.setMultiSelect(false);
        view.openLookup(param);
    }

    @Override
    public void updateTaxRate(String s) {
        // Null or empty text sets a VAT rate of 0; any other text must parse as a double, or
        // parseDouble throws NumberFormatException.
        if (!TextUtils.isEmpty(s)) {
            SalesOrderHelper.setVatRate(this.getModel().getContext(), this.getModel().getOrder(), Double.parseDouble(s));
        } else {
            SalesOrderHelper.setVatRate(this.getModel().getContext(), this.getModel().getOrder(), 0d);
        }
        // Totals are recalculated before the deposit is updated, the same order priceLoaded uses,
        // and then both the amount and summary areas redraw.
        SalesOrderHelper.recalcOrderTotals(this.getModel().getOrder());
        SalesOrderHelper.updateDeposit(this.getModel().getFieldSettings(), this.getModel().getOrder());
        view.refreshAmount();
        view.refreshSummary();
    }

    private void applySavedLoad(Boolean aBoolean) throws Exception {
        // Runs on success after refreshEditForm has hidden the spinner, and redraws the whole form
        // with the copied data.
        view.refreshAll();
    }

    private void hideSavedSpinner(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void refreshEditForm(Boolean aBoolean) throws Exception {
        view.hideLoading();
    }

    private void showSavedSpinner(Disposable disposable) throws Exception {
        view.showLoading();
    }

    @SuppressLint("checkResult")
    public final void loadSourceOrder(LookupResult lookupResult) {
        // The form is reset only inside map, after the source order has arrived; if loadSource
        // fails, the current order stays as it was and only the error message is shown.
        long soId = lookupResult.getKeyId();
        BusinessApi.loadSource(soId).map(soResult -> {
            this.resetFormState();
            // Copies the source order into the current order, using both the picked lookup row and
            // the loaded result.
            SalesOrderHelper.copyFromQuotation(
                    this.getModel().getContext(),
                    this.getModel().getFieldSettings(),
                    this.getModel().getOrder(), lookupResult, soResult);
            return Boolean.TRUE;
        }).compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showSavedSpinner(disposable))
                .doOnNext(aBoolean -> refreshEditForm(aBoolean))
                .doOnError(throwable -> hideSavedSpinner(throwable))
                .doFinally(() -> view.hideLoading())
                .subscribe(aBoolean -> {
                    applySavedLoad(aBoolean);
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showErrorMessage(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    public final void requestPrices(@NonNull List<Long> proIds) {
        Map<String, Object> map = new HashMap<>();
        long templateId = this.getModel().getTemplateId();
        if (templateId > 0) {
            map.put("templateId", templateId);
        }
        long deptId = this.getModel().getVirDeptId();
        if (deptId > 0) {
            map.put("virDeptId", deptId);
        }
        long cusId = this.getModel().getCustomerId();
        if (cusId > 0) {
            map.put("cliId", cusId);
        }
        long curId = this.getModel().getCurrencyId();
        if (curId > 0) {
            map.put("curId", curId);
        }
        double rate = this.getModel().getRate();
        map.put("rate", rate);
        // Joins the ids with commas; for example, [101, 205] becomes "101,205".
        String proIdStr = JoinUtils.join(proIds.toArray(), ",");
        // Ids of 0 are passed to the price query as they are, and the first argument is an empty
        // string.
        BusinessApi.queryProductPrice("", this.getModel().getBeId(), deptId, cusId, curId, rate, getModule(), proIdStr)
                .flatMap(response -> {
                    // Parses the response with ordered fields and turns its data array into
                    // TranProduct objects.
                    Map<String, Object> map1 = JSON.parseObject(response.toJSONString(), new TypeReference<LinkedHashMap<String, Object>>() {
                            }.getType(), Feature.OrderedField);
                    List<TranProduct> tranProducts = JSON.parseArray(
                    ((JSONArray)map1
                            .get("data")).toJSONString(), TranProduct.class);
                    // When no requests are built, the else branch still emits TRUE, so priceLoaded
                    // runs and recalculates without adding lines.
                    List<Observable<SalesOrderFooter>> rxObservables = buildPriceRequests(tranProducts);
                    if (!ListUtils2.isEmpty(rxObservables)) {
                        // zip emits once every per-product request has emitted; if any one of them
                        // fails, the whole chain fails and no line is added.
                        return Observable.zip(rxObservables, SalesOrderPresenter::passThrough).map(args -> {
                            Object[] dd = (Object[]) args;
                            // Lines are added in the order of the picked ids, not the order of the
                            // responses: for ids [7, 3] with footers for 3 and 7, the footer for 7
                            // is added first. An id with no matching footer adds nothing.
                            for (long proId : proIds) {

                                for (Object obj : dd) {
                                    if (obj instanceof SalesOrderFooter) {
                                        SalesOrderFooter salesOrderFooter = (SalesOrderFooter) obj;
                                        if (salesOrderFooter.getProId() == proId) {
                                            // Every added footer gets a keyValue map that holds
                                            // usrhSpcRemarks, set to an empty string when the
                                            // server sent none.
                                            if (salesOrderFooter.getKeyValue() == null) {
                                                Map<String, Object> add = new HashMap<>();
                                                salesOrderFooter.setKeyValue(add);
                                            }
                                            if (!salesOrderFooter.getKeyValue().containsKey("usrhSpcRemarks")) {
                                                salesOrderFooter.getKeyValue().put("usrhSpcRemarks", "");
                                            }
                                            ((SalesOrder) getModel().getOrder()).getOrderFooter().add(salesOrderFooter);
                                            // Stops at the first footer for this id, so each
                                            // picked id adds at most one line; a repeated id adds
                                            // the same footer object again.
                                            break;
                                        }
                                    }
                                }

                            }

                            return Boolean.TRUE;
                        });
                    } else {
                        return Observable.just(Boolean.TRUE);
                    }
                })

                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showPriceLoading(disposable))
                .doOnNext(aBoolean -> hidePrice(aBoolean))
                .doOnError(throwable -> hidePriceAfter(throwable))
                .doFinally(() -> view.hideLoading())
                .subscribe(aBoolean -> {
                    // Runs after doOnNext has hidden the spinner, then recalculates and redraws.
                    priceLoaded(aBoolean);
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showErrorMessage(throwable.getMessage());
                    }
                });
    }

    private void hidePrice(Boolean aBoolean) throws Exception {
        this.view.hideLoading();
    }

    private void hidePriceAfter(Throwable throwable) throws Exception {
        this.view.hideLoading();
    }

    private void priceLoaded(Boolean aBoolean) throws Exception {

        // Totals first, then the deposit, and then the detail list redraws with the new lines.
        SalesOrderHelper.recalcOrderTotals(this.getModel().getOrder());
        SalesOrderHelper.updateDeposit(this.getModel().getFieldSettings(), this.getModel().getOrder());
        view.refreshDetail();
    }

    private void showPriceLoading(Disposable disposable) throws Exception {
        this.view.showLoading();
    }

    /**
     * Returns null when ListUtils2 reports the list empty; otherwise it builds one request per
     * product, in list order. Model values are read once before the loop, so every request uses
     * the same customer, currency, rate and VAT.
     */
    public final List<Observable<SalesOrderFooter>> buildPriceRequests(List<TranProduct> proId) {
        if (ListUtils2.isEmpty(proId)) {
            return null;
        }
        String orderDate = getModel().getTransactionDate();
        long templateId = getModel().getTemplateId();
        long beId = getModel().getBeId();
        long cusId = getModel().getCustomerId();
        long deptId = this.getModel().getVirDeptId();
        long  curId = getModel().getCurrencyId();
        double rate = getModel().getRate();
        // The VAT percentage comes from the order's main section rather than from a model getter
        // like the other values.
        double vatPer = getModel().getOrder().getOrderMain().getVatPer();
        String contactPerson = getModel().getContactPerson();
        String deliveryTo = getModel().getDeliveryTo();
        String billTo = getModel().getBillTo();
        String curSymbol = getModel().getCurrencySymbol();

        List<Observable<SalesOrderFooter>> list = new ArrayList<>();
        for (TranProduct product : proId) {
            // Each request sends the product id, the product's sale unit three times with a zero
            // beside each, and the product's discount.
            list.add(
                BusinessApi
                    .saveProductLine(
                        getModule(), beId, cusId, deptId, curId,
                        rate, product.getId(), 0, product.getSaleUnitId(),
                        0, product.getSaleUnitId(), 0, product.getSaleUnitId(),
                        vatPer, product.getDisc(), orderDate,
                        contactPerson, deliveryTo, billTo, curSymbol
                    )
                    .map((Function<JSONObject, HttpResult>) response -> {
                        // The result is marked HTTP 200 whatever the rows contain, and its data
                        // stays null when no row matches this product.
                        HttpResult httpResult = new HttpResult();
                        httpResult.setCode(HttpURLConnection.HTTP_OK);
                        JSONObject json = JSON.parseObject(response.toJSONString());
                        JSONArray jsonArray = json.getJSONArray("data");
                        for(int i=0;i<jsonArray.size();i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Rows without proId are skipped; the loop has no break, so if several
                            // rows match, the last one becomes the data.
                            if(jsonObject.containsKey("proId")) {
                                long price_proId = jsonObject.getLongValue("proId");
                                if(price_proId == product.getId()) {
                                    // Each matching row gets a keyValue copy of its own fields
                                    // before parsing; for example, {proId:7, price:5} becomes
                                    // {proId:7, price:5, keyValue:{proId:7, price:5}}.
                                    jsonObject.put("keyValue",JSON.parseObject(jsonObject.toJSONString()));
                                    TranPrice res = JSON.parseObject(jsonObject.toJSONString(), TranPrice.class);
                                    httpResult.setData(res);

                                }
                            }

                        }

                        return httpResult;
                    })
                    .map(response -> buildFooterFromPrice(product, response))
                    .compose(view.getLifecycleBinder().bindToLifecycle()).compose(RxSchedulers.ioToMain())
            );
        }
        return list;
    }

    @NonNull
    private SalesOrderFooter buildFooterFromPrice(
            TranProduct product, HttpResult<TranPrice> response
    ) throws Exception {
        // Builds the footer line from the order's main section, the product and its price data,
        // which may be null, using the footer field settings.
        return SalesOrderHelper.createFooter(
                this.getModel().getOrder().getOrderMain(),
                product, response.getData(),
                this.getModel().getFooterFieldSettings());
    }

    public final void onCustomerSelected(LookupResult lookupResult) {
        // Confirmation is asked only when a different customer is picked and footer lines exist.
        // Picking the same customer again, or picking one while there are no lines, applies it at
        // once and tells the view.
        if (this.getModel().getCustomerId() != lookupResult.getKeyId() &&
                this.getModel().getFooterItems() != null &&
                !this.getModel().getFooterItems().isEmpty()) {
            this.view.confirmCustomerChange(lookupResult);
        } else {
            this.selectCustomer(lookupResult);
            view.onCustomerApplied();
        }
    }

    @Override
    public void onLookupPicked(ErrorInfo errorInfo) {
        // Keys with no case here are ignored.
        switch (errorInfo.getKey()) {
            case "mainso.cusId": {
                this.onCustomerSelected(errorInfo.getResult());
                break;
            }
            case "mainso.code": {
                LookupResult lookupResult = errorInfo.getResult();
                // The current record is set before applyLookup loads it.
                this.getModel().setCurrentRecord(lookupResult);
                applyLookup(lookupResult);
                break;
            }
            case "mainso.manId": {
                LookupResult lookupResult = errorInfo.getResult();
                // The salesman is set on the order, then updateField sends its id with no extra
                // values.
                SalesOrderHelper.setSalesman(this.getModel().getOrder(), lookupResult);
                this.updateField(errorInfo.getKey(), lookupResult.getKeyId(), new HashMap<>());
                break;
            }
            case "mainso.cnDeptId": {
                // The contact person picked (or created) in its lookup.
                LookupResult contact = errorInfo.getResult();
                // For example, the key mainso.cnDeptId gives the entries mainso.cnDeptId,
                // mainso.cnDeptId.code and mainso.cnDeptId.desc, which are applied to the order's
                // remark section.
                Map<String, Object> values = new HashMap<>();
                values.put(errorInfo.getKey(), contact.getKeyId());
                values.put(errorInfo.getKey() + ".code", contact.getStCode());
                values.put(errorInfo.getKey() + ".desc", contact.getStDesc());
                FooterValueUpdater.applyValues(this.getModel().getFieldSettings(), this.getModel().getOrder().getOrderRemark(), values);
                view.refreshSummary();
                break;
            }
            case "sot.sourceId": {
                LookupResult lookupResult = errorInfo.getResult();
                this.loadSourceOrder(lookupResult);
                break;
            }

        }
    }

    @Override
    public void onLookupTicked(DialogRequest dialogRequest) {
        switch (dialogRequest.getKey()) {
            case "sot.proId": {
                // Each picked row's stId becomes a product id; when ListUtils2 reports the
                // selection empty, no price request is sent.
                List<LookupResult> result = dialogRequest.getResults();
                List<Long> proIds = new ArrayList<>();
                if (!ListUtils2.isEmpty(result)) {
                    for (LookupResult lookupResult : result) {
                        proIds.add(Long.valueOf(lookupResult.getStId()));
                    }
                    requestPrices(proIds);
                }
                break;
            }
            case "sodisc.accId": {
                List<LookupResult> result = dialogRequest.getResults();
                // The picked charges are added and totals recalculated before the detail list
                // redraws.
                SalesOrderHelper.addCharges(this.getModel().getOrder(), result);
                SalesOrderHelper.recalcOrderTotals(this.getModel().getOrder());
                this.view.refreshDetail();
                break;
            }
        }
    }

    // Combiner for zipped price requests: passes the collected results through unchanged.
    public static Object[] passThrough(Object[] os) throws Exception {
        return os;
    }

}
