/*
 * Loads a client's invoices page by page for a customer or vendor list and holds the date, sort
 * and page filter behind it. refresh starts again at page 1 and stores the first page, while
 * loadNextPage moves the page on and hands each later page to the view. Both run
 * buildInvoiceRequest, which picks the customer or vendor endpoint from the module node and turns
 * the JSON reply into a list. Parsing each reply also updates totalAmt and totalBal, which
 * getTotalText shows. The date setters check the new value against the other bound before writing
 * it, and they always ask the view to redraw.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18erpcore.model.client.ClientInvoice;
import com.zaldator.m18erpcore.model.filter.ClientInvoiceFilter;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListPresenter implements InvoiceView {
  /**
   * Every request reads this filter: the dates, the sort type and the page number that refresh and
   * loadNextPage move.
   */
  @NonNull public ClientInvoiceFilter filter = new ClientInvoiceFilter();

  public boolean balanceMode;

  public InvoiceView2 view;
  @StringRes public int titleResId;
  public List<ClientInvoice> invoices;
  public double totalBal = 0;
  public double totalAmt = 0;
  @NonNull public Client client;

  public InvoiceListPresenter(InvoiceView2 view, @NonNull Client client, boolean balanceMode) {
    this.view = view;
    this.client = client;
    this.balanceMode = balanceMode;

    // In balance mode both dates start as empty strings, so the request sends empty bounds until a
    // date is set.
    if (balanceMode) {
      filter.setStartDate("");
      filter.setEndDate("");
    }

  }

  public void setTitleResId(@StringRes int titleResId) {
    this.titleResId = titleResId;
  }

  @Override
  public String getEndDate() {
    // A null end date comes back as an empty string, so isValidDateRange (called from setStartDate)
    // never receives null.
    return filter.getEndDate() == null ? "" : filter.getEndDate();
  }

  @Override
  public String getClientDesc() {
    return DescFormat.format(client.getDesc(), client.getCode());
  }

  @Override
  public boolean isBalanceMode() {
    return balanceMode;
  }

  @Override
  public String getStartDate() {
    return filter.getStartDate() == null ? "" : filter.getStartDate();
  }

  /**
   * A missing currency symbol still leaves the leading space. Balance mode shows totalBal and any
   * other mode shows totalAmt, formatted with the client's business entity settings.
   */
  @Override public String getTotalText() {
    return (client.getCurSym() != null ? client.getCurSym() : "") + " "
            + formatAmount(balanceMode ? totalBal : totalAmt, client.getBeId());
  }

  @Override
  @SuppressLint("checkResult")
  public void loadNextPage() {

    // The page is moved on before the request is built, because buildInvoiceRequest reads the page
    // number from the filter.
    filter.setPageNum(filter.getPageNum() + 1);

    buildInvoiceRequest()
        .compose(view.getProviderHelper().bindToLifecycle())
        .compose(RxSchedulers.applySchedulers())
        .subscribe(this::onPageLoaded, new ErrorConsumer() {
          @Override
          public void accept(Throwable throwable) {
            InvoiceListPresenter.this.totalBal = totalAmt = totalAmt = 0;
            // The page number is rolled back on failure, so the next call asks for the same page
            // again. The totals are also set back to zero.
            filter.setPageNum(filter.getPageNum() - 1);
            InvoiceListPresenter.this.view.showError(throwable.getMessage());
          }
        });
  }

  private void onPageLoaded(List<ClientInvoice> invoices) throws Exception {
    // The flag is true when the page is empty or has fewer than 20 rows. For example, 13 rows give
    // true and 20 rows give false.
    view.showInvoices(invoices, ListUtils2.isEmpty(invoices) || invoices.size() < 20);
  }

  @Override
  public List<ClientInvoice> getInvoices() {
    return invoices;
  }

  public final ModuleNode getModuleNode() {
    return getModuleService().getModuleNode();
  }

  @Override
  public String getSortType() {
    return filter.getSortType();
  }

  @Override
  public int getTitleResId() {
    return titleResId;
  }

  @Override
  public void setSortType(String s) {
    filter.setSortType(s);
  }

  @Override
  public void setEndDate(String s) {
    // A rejected end date leaves the filter unchanged, but the filter values are still shown again.
    if (isValidDateRange(getStartDate(), s)) {
      filter.setEndDate(s);
    }

    view.refreshViews();
  }

  public final boolean isValidDateRange(String startDate, String endDate) {
    // The dates are compared as plain strings in character order. Equal values pass, while a start
    // that sorts after the end shows the error and returns false.
    if (startDate.compareTo(endDate) > 0) {
      view.showErrorRes(com.zaldator.m18erpcore.R.string.m18erpcore_error_start_date_later_than_end_date);
      return false;
    }
    return true;
  }

  public final ModuleSelection getModuleService() {
    return view.getConfig(ModuleSelection.class);
  }

  public final Observable<List<ClientInvoice>> buildInvoiceRequest() {
    List<Long> beIds = new ArrayList<>();
    // A positive business entity id on the client limits the request to that one entity; otherwise
    // every id from the module service is sent.
    if (client.getBeId() > 0) {
      beIds.add(client.getBeId());
    } else {
      beIds.addAll(getModuleService().getBeIds());
    }
    Observable<JSONObject> request;
    // The customer module uses the customer endpoint and any other node uses the vendor one. Both
    // replace the raw "data" array with ClientInvoice objects before parseInvoicePage runs.
    if (getModuleNode() == ModuleNode.CUSTOMER) {
      request = BusinessApi
        .getCustomerInvoices(beIds, client.getId(), filter.getStartDate(), filter.getEndDate(), filter.getPageNum())
              .map(InvoiceListPresenter::parseClientInvoices);
    } else {
      request = BusinessApi
        .getVendorInvoices(beIds, client.getId(), filter.getStartDate(), filter.getEndDate(), filter.getPageNum())
              .map(InvoiceListPresenter::parseClientInvoicesCopy);
    }

    return request
            .map(s -> parseInvoicePage(s));
  }

  @SuppressLint("checkResult")
  @Override public void refresh() {
    // Starting again from page 1 with a new list means loadNextPage goes on from here.
    filter.setPageNum(1);

    invoices = new ArrayList<>();
    buildInvoiceRequest().compose(view.getProviderHelper().bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(this::onFirstPageLoaded, new ErrorConsumer() {
              @Override
              public void accept(Throwable throwable) {
                totalBal = totalAmt = totalAmt = 0;
                view.showError(throwable.getMessage());
              }
            });
  }

  public static JSONObject parseClientInvoices(JSONObject json) throws Exception {
    // A reply without a "data" array is passed on unchanged.
    if (json.getJSONArray("data") == null) {
      return json;
    }
    List<ClientInvoice> invoices = JSON
      .parseArray(json.getJSONArray("data").toJSONString(), ClientInvoice.class);
    json.put("data", invoices);
    return json;
  }

  public static JSONObject parseClientInvoicesCopy(JSONObject json) throws Exception {
    if (json.getJSONArray("data") == null) {
      return json;
    }
    List<ClientInvoice> invoices = JSON
        .parseArray(json.getJSONArray("data").toJSONString(), ClientInvoice.class);
    json.put("data", invoices);
    return json;
  }

  private List parseInvoicePage(JSONObject s) throws Exception {
    // Each total is overwritten only when the reply carries it, so a reply without it keeps the
    // value from the one before.
    if (s.containsKey("totalAmt")) {
      totalAmt = s.getDouble("totalAmt");
    }
    if (s.containsKey("totalBal")) {
      totalBal = s.getDouble("totalBal");
    }

    if (s.containsKey("data")) {
      // This unchecked cast returns the ClientInvoice list that the parse step stored under
      // "data".
      return (List) s.get("data");
    }

    return new ArrayList();
  }

  @Override
  public void setStartDate(String s) {
    if (isValidDateRange(s, getEndDate())) {
      filter.setStartDate(s);
    }

    view.refreshViews();
  }

  @Override
  public String formatAmount(double amount, long beId) {
    return ModuleNumberFormat.formatAmount(getModuleService().findModuleSetting(beId), amount);
  }

  private void onFirstPageLoaded(List<ClientInvoice> invoices) throws Exception {
    // The list is replaced rather than added to, because this handles only the first page after
    // refresh. Later pages go straight to the view.
    this.invoices = invoices;
    if (ListUtils2.isEmpty(invoices)) {
      view.showEmpty();
    } else {
      // A further page may exist only when the first page is exactly full at 20 rows.
      view.onDataLoaded(this.invoices.size() == 20);
    }
  }

  /**
   * Nothing is read from the bundle; all the state comes from the constructor and the setters.
   */
  @Override public void init(Bundle bundle) {

  }


}
