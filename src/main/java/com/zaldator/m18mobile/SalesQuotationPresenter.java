/*
 * Drives a sales quotation form by reading and updating the order held in a view model, and by
 * turning lookup picks, amount events and server replies into order changes and view refreshes.
 * Customer, contact, charge, company, document and template pickers are opened by building a
 * request object and handing it to the view. onLookupPicked handles one picked result and
 * onLookupTicked a list of them. Picking products starts a chain: loadPrices fetches product data,
 * parsePriceResponse requests one price line per product and zips the replies, attachFooters
 * appends the built footers to the order, and onPricesLoaded recalculates totals and refreshes the
 * view.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.TranProduct;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;
import com.zaldator.m18networks.networkSetting.model.HttpResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SalesQuotationPresenter extends BaseBusinessPresenter implements ISalesQuotationPresenter {

  /**
   * This is the view passed to super, kept under its ISalesQuotationView type so that quotation
   * calls such as getViewModel, showSearch and refreshAmount need no cast.
   */
  public ISalesQuotationView view2;

  public SalesQuotationPresenter(ISalesQuotationView view) {
    super(view);
    this.view2 = view;
  }

  @Override
  public String getKey() {
    return this.getModel().getKey();
  }

  @Override
  public String getRemark() {
    return this.getModel().getRemark();
  }

  @Override
  public String getTag() {
    return this.getModel().getTag();
  }

  @Override
  public SalesQuotationModel getModel() {
    // No model reference is cached. Every getter and handler fetches the SalesQuotationModel from
    // the view again, so each one acts on the model the view holds at that moment.
    return this.view2.getViewModel(SalesQuotationModel.class);
  }

  @Override
  public void initForm() {
    // Replaces the model's order with a new empty SalesQuotation, which drops whatever the
    // previous order held.
    this.getModel().setOrder(new SalesQuotation());
  }

  @Override
  public String getDateText() {
    return TextFormatUtils.format(this.getModel().getTransDate(), this.getModel().getDateFormat());
  }

  @Override
  public String getSubtitle() {
    return this.getModel().getSubtitle();
  }

  @Override
  public String getDomesticAmountText() {
    return NumberRounding.formatDomesticAmount(
        this.getModel().getFormatSetting(),
        this.getModel().getDomesticAmount(),
        this.getModel().getRoundingSetting());
  }

  @Override
  public ModuleNode getModuleNode() {
    return ModuleNode.SALES_QUOTATION;
  }

  @Override
  public void onLookupPicked(ErrorInfo err) {
    String col = err.getFieldName();
    // Chooses a case by the field name of the pick; any name not listed falls to the empty default
    // and changes nothing.
    switch (col) {
      case "mainqu.cusId":
        LookupResult lookupResult = err.getResult();
        SalesQuotationHelper.setCustomerFromLookup(this.getModel().getOrder(), lookupResult);
        // After the customer is copied onto the order, the pick goes to updateField with a
        // defaults map that holds only the transaction date under mainqu.tDate.
        Map<String, Object> defaultData = new HashMap<>();
        defaultData.put("mainqu.tDate", this.getModel().getTransDate());
        this.updateField(err.getFieldName(), lookupResult.getKeyId(), defaultData);
        break;
      case "mainqu.code":
        lookupResult = err.getResult();
        // Storing the pick on the model is what hasSelectedItem later checks; the pick is then
        // applied through applyLookup.
        this.getModel().setCodeLookup(lookupResult);
        this.applyLookup(lookupResult);
        break;
      case "mainqu.manId":
        lookupResult = err.getResult();
        SalesQuotationHelper.setSalesmanFromLookup(this.getModel().getOrder(), lookupResult);
        this.updateField(err.getFieldName(), lookupResult.getKeyId(), new HashMap<>());
        break;
      case "mainqu.cnDeptId":
        // The contact person picked (or created) in its lookup.
        lookupResult = err.getResult();
        // The keys are built from the field name, so the map holds mainqu.cnDeptId,
        // mainqu.cnDeptId.code and mainqu.cnDeptId.desc. These are written into the order remark
        // through the header setting, and then the whole view is redrawn.
        Map<String, Object> contact = new HashMap<>();
        contact.put(err.getFieldName(), lookupResult.getKeyId());
        contact.put(err.getFieldName() + ".code", lookupResult.getStCode());
        contact.put(err.getFieldName() + ".desc", lookupResult.getStDesc());
        FooterValueUpdater.applyValues(this.getModel().getHeaderSetting(), this.getModel().getOrder().getOrderRemark(), contact);
        this.view2.refreshView();
        break;
      default:
    }
  }

  @Override
  public boolean isEditable() {
    return this.getModel().isEditable();
  }

  @Override
  public FieldRight getCustomerFieldRight() {
    AppSettingFooter appSettingHeader = this.getModel().getCustomerSetting();
    if (appSettingHeader != null) {
      // Maps the numeric right code. 0 gives NORMAL when the setting allows editing and READ_ONLY
      // otherwise, 1 gives READ_ONLY and 2 gives HIDDEN. Any other code, like a missing setting,
      // falls through to NORMAL.
      switch (appSettingHeader.getFieldRight()) {
        case 0:
          return appSettingHeader.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY;
        case 1:
          return FieldRight.READ_ONLY;
        case 2:
          return FieldRight.HIDDEN;
      }
    }
    return FieldRight.NORMAL;
  }

  @Override
  public FieldRight getPersonFieldRight() {
    // This uses the same code mapping as the customer right, but reads the contact setting.
    AppSettingFooter appSettingHeader = this.getModel().getContactSetting();
    if (appSettingHeader != null) {
      switch (appSettingHeader.getFieldRight()) {
        case 0:
          return appSettingHeader.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY;
        case 1:
          return FieldRight.READ_ONLY;
        case 2:
          return FieldRight.HIDDEN;
      }
    }
    return FieldRight.NORMAL;
  }

  @Override
  public FieldRight getTaxFieldRight() {
    // A form that is not editable hides the tax field rather than showing it read-only.
    if (this.isEditable()) return FieldRight.NORMAL;
    return FieldRight.HIDDEN;
  }

  @Override
  @SuppressLint("checkResult")
  public void loadTemplate() {

    // Only a customer with a positive id triggers the server query. With no customer, or an id of
    // 0 or less, the superclass template loading runs instead.
    if (this.getModel().getCustomer() != null && this.getModel().getCustomer().getId() > 0) {
      Map<String, Object> defaultData = new HashMap<>();
      long accId = this.getModel().getCompanyId();
      long cusId = this.getModel().getCustomer().getId();
      defaultData.put("mainqu.tDate", this.getModel().getTransDate());
      defaultData.put("mainqu.cusId", cusId);

      // The transaction date and customer id are sent as one JSON string for the field
      // mainqu.cusId. The call is bound to the view's lifecycle before scheduling, and its result
      // goes to onCustomerDataLoaded.
      BusinessApi.queryFieldValue(this.getTranType(), accId, "mainqu.cusId", new JSONObject(defaultData).toString())
          .compose(this.view2.getLifecycleProvider().bindToLifecycle())
          .compose(RxSchedulers.applySchedulers())
          .subscribe(
              this::onCustomerDataLoaded,
              new ErrorConsumer() {
                @Override
                public void onError(Throwable t) {
                  // A failure is reported as false with the throwable's message, the counterpart
                  // of the true and empty message sent on success.
                  viewOf(SalesQuotationPresenter.this).onCustomerDataResult(false, t.getMessage());
                }
              });
    } else {
      super.loadTemplate();
    }
  }

  @Override
  public void fillDefaultData(Map<String, Object> map) {
    SalesQuotationHelper.applyMainFields(this.getModel().getHeaderSetting(), this.getModel().getOrder(), map);
  }

  @Override
  public void fillFormFields(Map<String, Object> map) {
    SalesQuotationHelper.restoreFromJson(
        this.getModel().getFormatSetting(), this.getModel().getHeaderSetting(), this.getModel().getOrder(), map);
  }

  @Override
  public boolean hasSelectedItem() {
    LookupResult res = this.getModel().getCodeLookup();
    // True only when a document code pick was stored and its key id is positive; a pick with key
    // id 0 counts as nothing selected.
    return res != null && res.getKeyId() > 0;
  }

  @Override
  public boolean isModified() {
    Map<String, String> params1 = this.getModel().getSavedParams();
    Map<String, String> params2 = SalesQuotationHelper.toJsonParts(this.getModel().getOrder());
    // With no saved params the form always counts as modified. Otherwise the saved map and a fresh
    // conversion of the order are compared as serialized JSON text.
    return params1 == null || !JSON.toJSONString(params1).equals(JSON.toJSONString(params2));
  }

  @Override
  public Map<String, String> buildSaveParams() {
    // Uses the same toJsonParts conversion that isModified compares against.
    return SalesQuotationHelper.toJsonParts(this.getModel().getOrder());
  }

  @Override
  public String getAmount() {
    return NumberRounding.formatAmount(this.getModel().getTotalAmount(), this.getModel().getRoundingSetting());
  }

  @Override
  public void openDocumentLookup() {
    // The field name mainqu.code matches the case in onLookupPicked that stores the pick as the
    // code lookup. Multi-select is off, so only one document is chosen.
    LookupParams params =
        new LookupParams(
            this.view2.getString(R.string.m18erptrdg_name_sales_quotation),
            "mainqu.code",
            this.getTranType(),
            0);
    params.setBeId(this.getModel().getCompanyId());
    params.setMultiSelect(false);
    this.view2.showSearch(params);
  }

  @Override
  public void onLookupTicked(DialogRequest req) {
    List<LookupResult> data = req.getResults();
    // Charge picks are added to the order and the totals recalculated before the redraw. Product
    // picks are reduced to their getStId values and priced, and an empty product list loads
    // nothing.
    switch (req.getFieldName()) {
      case "qudisc.accId":
        SalesQuotationHelper.addChargesFromLookups(this.getModel().getOrder(), data);
        SalesQuotationHelper.recalculateTotals(this.getModel().getOrder());
        this.view2.refreshView();
        break;
      case "qut.proId":
        List<Long> proIds = new ArrayList<>();
        if (!ListUtils2.isEmpty(data)) {
          for (LookupResult lookupResult : data) {
            proIds.add(lookupResult.getStId());
          }
          this.loadPrices(proIds);
        }
        break;
      default:
    }
  }

  @Override
  public void onAmountChanged(BusinessPresenterCallback e) {
    // Only AMOUNT and CURRENCY events refresh the amount display; every other type is ignored.
    switch (e.getType()) {
      case AMOUNT:
      case CURRENCY:
        this.view2.refreshAmount();
        break;
    }
  }

  @Override
  public void addFooter() {
    AppSettingFooter appSettingHeader = this.getModel().getCompanySetting();
    // Without a company setting no lookup opens. Otherwise the setting's label, field name, lookup
    // type and format id configure a LookupPageLoader with no extra parameters.
    if (appSettingHeader == null) return;
    LookupPageLoader pageLoader =
        new LookupPageLoader(
            this.getTranType(),
            appSettingHeader.getFieldLabel(),
            appSettingHeader.getFieldName(),
            appSettingHeader.getLookupType(),
            this.getModel().getCompanyId(),
            appSettingHeader.getLookupFormatId(),
            null);
    this.view2.showLookup(pageLoader);
  }

  @Override
  public void showCustomerLookup() {
    AppSettingFooter appSettingHeader = this.getModel().getCustomerSetting();
    if (appSettingHeader == null) return;
    Map<String, Object> extraParameters = new HashMap<>();
    // The flag is passed to the lookup as the string "true", not as a boolean.
    extraParameters.put("nonapproved", String.valueOf(true));
    LookupDataSource lookupDataSource =
        new LookupDataSource(
            this.getTranType(),
            this.view2.getString(R.string.m18erptrdg_label_customer),
            appSettingHeader.getFieldName(),
            appSettingHeader.getLookupType(),
            this.getModel().getCompanyId(),
            appSettingHeader.getLookupFormatId(),
            extraParameters);
    this.view2.showSearch(lookupDataSource);
  }

  @Override
  public void showContactLookup() {
    AppSettingFooter appSettingHeader = this.getModel().getContactSetting();
    if (appSettingHeader == null) return;
    Map<String, Object> extraParams = new HashMap<>();
    // The client id is given both as the refId extra parameter and directly to the provider.
    extraParams.put("refId", this.getModel().getClientId());
    ContactLookupProvider dataSource =
        new ContactLookupProvider(
            this.getTranType(),
            this.view2.getString(R.string.m18erptrdg_label_contact_person),
            appSettingHeader.getFieldName(),
            appSettingHeader.getLookupType(),
            this.getModel().getCompanyId(),
            this.getModel().getClientId(),
            appSettingHeader.getLookupFormatId(),
            extraParams);
    this.view2.showSearch(dataSource);
  }

  @Override
  public void addCharge() {
    AppSettingFooter appSettingHeader = this.getModel().getFieldSetting();
    // Returns silently when the model has no field setting, so no charge lookup opens.
    if (appSettingHeader == null) return;
    FieldLookupRequest lookupParams =
        new FieldLookupRequest(
            appSettingHeader.getFieldLabel(),
            appSettingHeader.getFieldName(),
            appSettingHeader.getLookupType(),
            appSettingHeader.getLookupFormatId());
    lookupParams.setBeId(this.getModel().getCompanyId());
    this.view2.showLookup(lookupParams);
  }

  @Override
  public void updateTaxRate(String taxRate) {
    // The rate text is stored before the totals are recalculated, so the new totals already use
    // it. Only the amount area is refreshed.
    SalesQuotationHelper.setQuotationVatPerText(this.getModel().getFormatSetting(), this.getModel().getOrder(), taxRate);
    SalesQuotationHelper.recalculateTotals(this.getModel().getOrder());
    this.view2.refreshAmount();
  }

  @SuppressLint("checkResult")
  public final void loadPrices(@NonNull List<Long> proIds) {
    Map<String, Object> extraParams = new HashMap<>();
    long templateId = this.getModel().getTemplateId();
    if (templateId > 0) extraParams.put("templateId", templateId);
    long virDeptId = this.getModel().getVirDeptId();
    if (virDeptId > 0) extraParams.put("virDeptId", virDeptId);
    long cliId = this.getModel().getClientId();
    if (cliId > 0) extraParams.put("cliId", cliId);
    long curId = this.getModel().getCurrencyId();
    if (curId > 0) extraParams.put("curId", curId);
    double rate = this.getModel().getRate();
    extraParams.put("rate", rate);

    // Product ids are joined with commas, so [5, 9] becomes "5,9", and parsePriceResponse expands
    // each reply into per-product price requests. Loading is shown on subscribe and hidden on each
    // result, on error and finally. A success runs onPricesLoaded and a failure shows the error
    // message.
    BusinessApi.queryProductPrice(
            "",
            this.getModel().getCompanyId(),
            virDeptId,
            cliId,
            curId,
            rate,
            this.getTranType(),
            JoinUtils.join(proIds.toArray(), ","))
        .flatMap(obj -> this.parsePriceResponse(proIds, obj))
        .compose(this.view2.getLifecycleProvider().bindToLifecycle())
        .compose(RxSchedulers.applySchedulers())
        .doOnSubscribe(this::showProgress)
        .doOnNext(this::hideProgress)
        .doOnError(this::onLoadError)
        .doFinally(this.view2::hideLoading)
        .subscribe(
            this::onPricesLoaded,
            new ErrorConsumer() {
              @Override
              public void onError(Throwable t) {
                viewOf(SalesQuotationPresenter.this).showErrorMessage(t.getMessage());
              }
            });
  }

  @Override
  public void showTemplateLookup() {
    TemplateLookupRequest templateParams =
        new TemplateLookupRequest(
            this.view2.getString(R.string.m18erptrdg_label_template),
            this.getTranType(),
            this.getModel().getCompanyId(),
            false);
    this.view2.showSearch(templateParams);
  }

  public static ISalesQuotationView viewOf(SalesQuotationPresenter instance) {
    return instance.view2;
  }

  private void onCustomerDataLoaded(Map<String,Object> map) throws Exception {
    // The customer is copied onto the order first and the server's field map is applied after it.
    // The view is then redrawn and told that the load succeeded.
    SalesQuotationHelper.setCustomerFromClient(this.getModel().getOrder(), this.getModel().getCustomer());
    SalesQuotationHelper.applyMainFields(this.getModel().getHeaderSetting(), this.getModel().getOrder(), map);
    this.view2.refreshView();
    this.view2.onCustomerDataResult(true, "");
  }

  private Observable<Boolean> parsePriceResponse(List<Long> proIds, JSONObject obj) throws Exception {
    // The reply is parsed again with ordered fields, and its data array is mapped to TranProduct
    // objects.
    Map<String, Object> productRes =
        JSON.parseObject(obj.toJSONString(), LinkedHashMap.class, Feature.OrderedField);
    List<TranProduct> products =
        JSON.parseArray(((JSONArray) productRes.get("data")).toJSONString(), TranProduct.class);
    // 01. build observables
    List<Observable<SalesQuotationFooter>> priceRequestList = this.buildPriceRequests(products);
    // 02. merge observables
    if (!ListUtils2.isEmpty(priceRequestList)) {
      // zip emits once, after every price request has emitted, and fails if any one of them fails.
      // When no requests are built, true is emitted directly so the totals are still recalculated.
      return Observable.zip(priceRequestList, SalesQuotationPresenter::passThrough
          ).map((Function<Object[], Boolean>) arr -> this.attachFooters(proIds, arr));
    }
    return Observable.just(true);
  }

  /** Passes the zipped results through unchanged. */
  public static Object[] passThrough(Object[] itemArr) throws Exception {
    return itemArr;
  }

  private Boolean attachFooters(List<Long> proIds, Object[] itemArr) throws Exception {
    // Footers are appended in the order of proIds, not in the order of the replies. For each id
    // the first footer with that product id wins, and a product with no footer is skipped. For
    // proIds [9, 5] and results [footer5, footer9], footer9 is added first, then footer5.
    for (Long i : proIds) {
      for (Object res : itemArr) {
        if (res instanceof SalesQuotationFooter
            && ((SalesQuotationFooter) res).getProId() == i.longValue()) {
          SalesQuotation oper = (SalesQuotation) this.getModel().getOrder();
          oper.getOrderFooter().add((SalesQuotationFooter)res);
          break;
        }
      }
    }
    return true;
  }

  public final List<Observable<SalesQuotationFooter>> buildPriceRequests(
      List<TranProduct> products) {

    // An empty product list returns null rather than an empty list.
    if (ListUtils2.isEmpty(products)) return null;
    String tDate = this.getModel().getTransDate();
    this.getModel().getTemplateId();
    long accId = this.getModel().getCompanyId();

    long selectedCliId = this.getModel().getClientId();
    long virDeptId = this.getModel().getVirDeptId();
    long curId = this.getModel().getCurrencyId();
    double rate = this.getModel().getRate();
    double taxPer = this.getModel().getOrder().getOrderMain().getVatPer();
    String field1 = this.getModel().getPriceType();
    String field2 = this.getModel().getPriceLevel();
    String field3 = this.getModel().getPriceGroup();
    String field4 = this.getModel().getPriceRule();
    List<Observable<SalesQuotationFooter>> observables = new ArrayList<>();
    // Builds one request per product with its id, its sale unit in three places, the order's tax
    // percentage and its discount. The client, virDeptId, currency, rate, date and the four price
    // settings are the same for every product.
    for (TranProduct product : products) {
      Observable<SalesQuotationFooter> retObServable =
          BusinessApi.saveProductLine(
                  this.getTranType(),
                  accId,
                  selectedCliId,
                  virDeptId,
                  curId,
                  rate,
                  product.getId(),
                  0.0,
                  product.getSaleUnitId(),
                  0.0,
                  product.getSaleUnitId(),
                  0.0,
                  product.getSaleUnitId(),
                  taxPer,
                  product.getDisc(),
                  tDate,
                  field1,
                  field2,
                  field3,
                  field4)
              .map(
                  (Function<JSONObject, HttpResult<TranPrice>>)
                      price -> {
                        HttpResult<TranPrice> res = new HttpResult<>();
                        res.setCode(HttpURLConnection.HTTP_OK);

                        // Scans the returned data array for the entry whose proId equals this
                        // product's id, copies that entry into its own keyValue key and parses it
                        // as the TranPrice. If several entries match the last one wins; if none
                        // match, the data stays null although the code is HTTP_OK.
                        JSONArray priceArray = JSON.parseObject(price.toJSONString())
                            .getJSONArray("data");
                        for (int idx = 0; idx < priceArray.size(); idx++) {
                          JSONObject priceObj = priceArray.getJSONObject(idx);
                          if (priceObj.containsKey("proId")
                              && priceObj.getLongValue("proId") == product.getId()) {
                            priceObj.put("keyValue",JSON.parseObject(priceObj.toJSONString()));
                            TranPrice detail =
                                JSON.parseObject(priceObj.toJSONString(), TranPrice.class);
                            res.setData(detail);
                          }
                        }
                        return res;
                      })
              .map(res -> {
                return this.buildFooter(product, res);
              })
              .compose(this.view2.getLifecycleProvider().bindToLifecycle())
              .compose(RxSchedulers.applySchedulers());

      observables.add(retObServable);
    }
    return observables;
  }

  private SalesQuotationFooter buildFooter(TranProduct product, HttpResult<TranPrice> res) throws Exception {
    // Builds the footer from the order's main part, the product and the matched price, and that
    // price is null when no entry matched.
    return SalesQuotationHelper.createFooterFromProduct(this.getModel().getOrder().getOrderMain(), product, res.getData());
  }

  private void showProgress(Disposable disposable) throws Exception {
    this.view2.showLoading();
  }

  private void hideProgress(Boolean s) throws Exception {
    this.view2.hideLoading();
  }

  /**
   * Only hides the loading indicator; the error message is shown by the subscriber's
   * ErrorConsumer.
   */
  private void onLoadError(Throwable a) throws Exception {
    this.view2.hideLoading();
  }

  private void onPricesLoaded(Boolean isSuccess) throws Exception {
    // The boolean is not used. Totals are recalculated before the footer list and the amount are
    // redrawn, so both show the new figures.
    SalesQuotationHelper.recalculateTotals(this.getModel().getOrder());
    this.view2.refreshFooterList();
    this.view2.refreshAmount();
  }

  @Override
  public void onRestoreState(Bundle savedInstanceState) {}
}
