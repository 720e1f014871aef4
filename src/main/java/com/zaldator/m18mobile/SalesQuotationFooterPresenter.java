/*
 * Handles edits to the quotation's lines for the line-list view, reading the quotation and its
 * settings from the view's SalesQuotationModel at call time. A unit or quantity change takes one
 * of two paths. Lines with no source type, or with source type "pro", are sent to the server by
 * calculateFooter, and the response is applied to the line in a map step. Other lines are
 * recomputed locally from the first quantity. Unit price, discount and removal are handled
 * locally. After each of these changes, refreshTotals recomputes the totals and posts an AMOUNT
 * event, and then the view is redrawn.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The sales quotation's lines: a row's quantity or unit is priced again by the server (lines of
 * products, not copied from a source document), its unit price and discount are recomputed here;
 * every change recomputes the quotation's totals and tells the form.
 */
public class SalesQuotationFooterPresenter implements SQFooterPresenter {

    /**
     * Provides the model, the lifecycle binder, dialogs and refreshData; set once in the
     * constructor.
     */
    public final SQFooterContract view;

    public SalesQuotationFooterPresenter(SQFooterContract view) {
        this.view = view;
    }

    public SalesQuotationModel getOrderModel() {
        return view.getModel(SalesQuotationModel.class);
    }

    private SalesQuotation getOrder() {
        return getOrderModel().getOrder();
    }

    private ModuleSetting getModuleSetting() {
        return getOrderModel().getModuleSetting();
    }

    @Override
    public List<SalesQuotationFooter> getFooterList() {
        return getOrder().getOrderFooter();
    }

    @Override
    public String formatQty(double qty) {
        return NumberRounding.formatNumber(qty, getQtyDecimals());
    }

    @Override
    public String formatUnitPrice(double price) {
        return NumberRounding.formatPrice(getModuleSetting(), price, getCurrency());
    }

    @Override
    public String formatDiscount(double rate) {
        return NumberRounding.formatDiscount(getModuleSetting(), rate, getCurrency());
    }

    @Override
    public String formatAmount(double amount) {
        return NumberRounding.formatAmount(getModuleSetting(), amount, getCurrency());
    }

    @Override
    public String getCurrency() {
        return getOrderModel().getCurrency();
    }

    @Override
    public int getQtyDecimals() {
        return NumberRounding.getQtyDecimal(getModuleSetting());
    }

    @Override
    public int getUnitPriceDecimals() {
        return NumberRounding.getUnitPriceDecimal(getModuleSetting());
    }

    // With no display setting, the columns show and can be edited.
    @Override
    public boolean isDiscountVisible() {
        AppSettingHeader header = getOrderModel().getHeader();
        return header == null || header.isShowDisc();
    }

    @Override
    public boolean isProductCodeVisible() {
        AppSettingHeader header = getOrderModel().getHeader();
        return header == null || header.isShowPro();
    }

    @Override
    public boolean canEditUnitPrice() {
        AppSettingHeader header = getOrderModel().getHeader();
        return header == null || header.isEditPrice();
    }

    @Override
    public boolean canEditDiscount() {
        AppSettingHeader header = getOrderModel().getHeader();
        return header == null || header.isEditDisc();
    }

    @Override
    public void updateUnit(SalesQuotationFooter footer, String unitCode) {
        // Nothing happens when the chosen code matches the line's current first unit.
        if (!unitCode.equals(footer.getUnit1Code())) {
            SalesQuotationHelper.setUnitByCode(footer, unitCode);
            if (isPricedByServer(footer)) {
                // Server pricing runs asynchronously; the totals and the view are refreshed in its
                // success callback, not here.
                calculateFooter(footer);
            } else {
                SalesQuotationHelper.recalculateFooterByQty1(getModuleSetting(), footer);
                refreshTotals();
                view.refreshData();
            }
        }
    }

    @Override
    public void updateQty(SalesQuotationFooter footer, double qty) {
        // Exact comparison: entering the same quantity again does nothing, so no server request is
        // made.
        if (footer.getQty1() != qty) {
            footer.setQty1(qty);
            // The total quantity is the sum of both unit quantities, e.g. qty1 3 and qty2 2 give
            // qty 5. It is set before pricing because the request sends getQty.
            footer.setQty(footer.getQty1() + footer.getQty2());
            // The row is redrawn with the new quantity at once, before any price comes back.
            view.refreshData();
            if (isPricedByServer(footer)) {
                calculateFooter(footer);
            } else {
                SalesQuotationHelper.recalculateFooterByQty1(getModuleSetting(), footer);
                refreshTotals();
                view.refreshData();
            }
        }
    }

    @Override
    public void updateUnitPrice(SalesQuotationFooter footer, double price) {
        // Unlike the discount, the price has no range check here; the totals are recomputed right
        // after the helper applies it.
        SalesQuotationHelper.setFooterUnitPrice(getModuleSetting(), footer, price);
        refreshTotals();
        view.refreshData();
    }

    @Override
    public void updateDiscount(SalesQuotationFooter footer, double discount) {
        // 0 to 100 inclusive; other values are dropped.
        if (!(discount < 0) && !(discount > 100)) {
            // For example, 15 and 100 are applied, while -5 or 120 leave the line and the totals
            // as they were.
            SalesQuotationHelper.setFooterDiscount(getModuleSetting(), footer, discount);
            refreshTotals();
            view.refreshData();
        }
    }

    @Override
    public void removeFooter(SalesQuotationFooter footer) {
        // Removal matches by equals; the totals are recomputed even if the line was not in the
        // list.
        getFooterList().remove(footer);
        refreshTotals();
        view.refreshData();
    }

    @Override
    public void editDetailedDesc(int position, String html) {
        // Only passes the request on to the view; this presenter does not store the edited text.
        view.openDetailDescEditor(position, html);
    }

    private static boolean isPricedByServer(SalesQuotationFooter footer) {
        // A null or empty source type counts as a plain product line, the same as "pro".
        return TextUtils.isEmpty(footer.getSourceType()) || "pro".equals(footer.getSourceType());
    }

    private void refreshTotals() {
        // Totals come first, so the AMOUNT event is posted after the recalculation.
        SalesQuotationHelper.recalculateTotals(getOrder());
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.SALES_QUOTATION, BusinessPresenterCallback.Type.AMOUNT));
    }

    /** Asks the server the line's price for its quantity and unit; without one, the amounts are recomputed here. */
    @SuppressLint("CheckResult")
    public void calculateFooter(final SalesQuotationFooter footer) {
        // The request sends the quotation's header values (company, client, department, currency,
        // rate, VAT percentage and date) along with the line's product and all three quantity/unit
        // pairs.
        SalesQuotationModel model = getOrderModel();
        BusinessApi.saveProductLine(ModuleKeyUtils.toTranType(ModuleNode.SALES_QUOTATION),
                model.getCompanyId(), model.getClientId(), model.getVirDeptId(), model.getCurrencyId(), model.getRate(),
                footer.getProId(), footer.getQty(), footer.getUnitId(),
                footer.getQty1(), footer.getUnit1Id(),
                footer.getQty2(), footer.getUnit2Id(),
                getOrder().getOrderMain().getVatPer(), footer.getDisc(), model.getTransDate(),
                model.getPriceType(), model.getPriceLevel(), model.getPriceGroup(), model.getPriceRule())
                .map(response -> applyPrice(footer, response))
                .compose(view.getProviderHelper().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(d -> view.showLoadingDialogWithMessage(view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_message_calculating)))
                .doFinally(view::hideLoading)
                .subscribe(done -> {
                    // Runs only after the response has been applied to the line without error.
                    refreshTotals();
                    view.refreshData();
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) {
                        // On failure only a message is shown; the totals are not recomputed and
                        // the view is not refreshed.
                        view.showSnackBarMessage(t.getMessage());
                    }
                });
    }

    private Boolean applyPrice(SalesQuotationFooter footer, JSONObject response) {
        // Stays null unless a returned row carries this line's product id.
        TranPrice price = null;
        // The response is re-parsed from its JSON text to read the data array; if there is no data
        // array, the loop is skipped.
        JSONArray rows = JSON.parseObject(response.toJSONString()).getJSONArray("data");
        // If several rows match the product, the last one wins.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.containsKey("proId") && row.getLongValue("proId") == footer.getProId()) {
                // A copy of the row is nested under keyValue before the row is mapped to
                // TranPrice.
                row.put("keyValue", JSON.parseObject(row.toJSONString()));
                price = JSON.parseObject(row.toJSONString(), TranPrice.class);
            }
        }
        if (price != null) {
            SalesQuotationHelper.applyPrice(getModuleSetting(), footer, price, getOrderModel().getPriceGroup(), getOrderModel().getPriceRule());
        } else {
            // When no price was found for this product, the line is recomputed locally, as for
            // lines not priced by the server.
            SalesQuotationHelper.recalculateFooterByQty1(getModuleSetting(), footer);
        }
        // Always true; the value only lets the map step emit so that the success callback runs.
        return true;
    }
}
