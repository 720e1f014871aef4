/*
 * Presents the line items (footers) of a sales order. An edit from the view to unit, quantity,
 * price or discount updates the footer through SalesOrderHelper. Order totals and the deposit are
 * then recomputed, and an AMOUNT event is posted on the EventBus. Lines whose source type is empty
 * or "pro" are instead repriced through BusinessApi.saveProductLine: the response entry whose
 * proId matches the footer is applied, or amounts are recomputed when none matches, and then
 * totals and the row refresh. All order state lives in the SalesOrderModel fetched from the view
 * on each call.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18networks.networkSetting.model.HttpResult;

import java.net.HttpURLConnection;
import java.util.List;

public class SalesOrderFooterPresenter implements SOFooterPresenter {

    /**
     * The only state held; every order value is read through this view's getModel on each call.
     */
    public SOFooterContract view;

    public SalesOrderFooterPresenter(SOFooterContract view) {
        this.view = view;
    }

    @Override
    public void showErrorMessage(int code, String message) {
        this.view.showFieldError(code, message);
    }

    @Override
    public void onUnitChanged(SalesOrderFooter footer, String unit) {
        // Does nothing when the unit code is unchanged; a null unit throws here.
        if (!unit.equals(footer.getUnitCode())) {
            SalesOrderHelper.setUnitByCode(footer, unit);
            // Only lines with no source type or source type "pro" are repriced. For others the
            // unit is set, but totals and the row are not refreshed in this method.
            if (TextUtils.isEmpty(footer.getSourceType()) || footer.getSourceType().equals("pro")) {
                this.calculateFooter(footer);
            }
        }
    }

    @Override
    public void onPriceChanged(SalesOrderFooter footer, double price) {
        // Order matters: the footer price is set first, totals are then recomputed from all
        // footers, and only after that is the row redrawn.
        SalesOrderHelper.setUnitPrice(getModuleSetting(), footer, price);
        refreshOrderTotal();
        this.view.refreshFooter(footer);
    }

    /**
     * doOnSubscribe handler that shows the calculating message. The loading indicator is hidden on
     * next, on error and again in doFinally.
     */
    private void showCalculating(Disposable disposable) throws Exception {
        view.showLoading(view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_message_calculating));
    }

    private void onCalculateSuccess(Boolean response) throws Exception {
        view.hideLoading();
    }

    private void onCalculateError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    /**
     * Final subscriber step. The footer was already updated in parseCalculatedPrice, so only the
     * totals and the row are refreshed.
     */
    private void onFooterSaved(SalesOrderFooter footer, Boolean value) throws Exception {
        refreshOrderTotal();
        view.refreshFooter(footer);
    }

    /**
     * Totals are recalculated before the deposit update, which receives the recalculated order.
     * The AMOUNT event for SALES_ORDER is then posted on the default EventBus.
     */
    public final void refreshOrderTotal() {
        SalesOrderHelper.recalcOrderTotals(this.getOrderModel().getSalesOrder());
        SalesOrderHelper.updateDeposit(this.getOrderModel().getDeposit(), this.getOrderModel().getSalesOrder());
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.SALES_ORDER, BusinessPresenterCallback.Type.AMOUNT));
    }

    /**
     * Scans the response's "data" array for entries whose proId equals the footer's; each match
     * overwrites the last, so the final match wins. A response without a data array throws, and
     * that error reaches the ErrorConsumer in calculateFooter.
     */
    private Boolean parseCalculatedPrice(SalesOrderFooter footer, JSONObject jo) throws Exception {
        HttpResult<TranPrice> rs = new HttpResult();
        rs.setCode(HttpURLConnection.HTTP_OK);
        JSONArray jo1 = JSON.parseObject(jo.toJSONString()).getJSONArray("data");

        JSONObject jo2;
        int i = 0;

        for(int size = jo1.size(); i < size; ++i) {
            jo2 = jo1.getJSONObject(i);
            if (jo2.containsKey("proId") && jo2.getLongValue("proId") == footer.getProId()) {
                // keyValue is a copy of the entry taken before this put, so it does not contain
                // itself; it is included when the entry is converted to TranPrice.
                jo2.put("keyValue", JSON.parseObject(jo2.toJSONString()));
                rs.setData(JSON.parseObject(jo2.toJSONString(), TranPrice.class));
            }
        }
        // With no matching entry, amounts are recomputed from the footer's current values without
        // a new price.
        if(rs.getData() != null) {
            SalesOrderHelper.applyPrice(getModuleSetting(), footer, rs.getData(), getOrderModel().getCntCode(), getOrderModel().getCurrCode());
        } else {
            SalesOrderHelper.recalcFooterAmounts(getModuleSetting(), footer);
        }
        // Always true; the value only flows to onCalculateSuccess and onFooterSaved.
        return true;
    }

    @Override
    public String getCurrencyCode() {
        return getOrderModel().getCurrencyCode();
    }

    @Override
    public int getQtyDecimals() {
        return NumberRounding.getQtyDecimal(getModuleSetting());
    }

    @Override
    public List<SalesOrderFooter> getFooters() {
        return this.getOrderModel().getSalesOrder().getOrderFooter();
    }

    @Override
    public int getAmountDecimals() {
        return NumberRounding.getAmountDecimal(getModuleSetting());
    }

    @Override
    public void notifyItemChanged(int position, String field) {
        view.notifyItemChanged(position, field);
    }

    @Override
    public void onDiscountChanged(SalesOrderFooter footer, double discount) {
        // Accepts 0 to 100 inclusive. For example, 12.5 is applied, while -1 or 120 is ignored
        // without feedback; NaN passes both checks because comparisons with NaN are false.
        if (!(discount < 0) && !(discount > 100)) {
            SalesOrderHelper.setDiscount(this.getModuleSetting(), footer, discount);
            this.refreshOrderTotal();
            this.view.refreshFooter(footer);
        }
    }

    @Override
    public void onFooterRemoved(SalesOrderFooter footer) {
        // Removes the footer by equals from the order's list, then refreshes totals and the whole
        // list rather than a single row.
        this.getOrderModel().getSalesOrder().getOrderFooter().remove(footer);
        this.refreshOrderTotal();
        this.view.refreshFooters();
    }

    @Override
    public void onQtyChanged(SalesOrderFooter footer, double qty) {
        // Compares doubles exactly, so only a different qty1 triggers work. The total qty is
        // recomputed as qty1 + qty2; for example, 3 and 2 give 5.
        if(footer.getQty1() != qty) {
            footer.setQty1(qty);
            footer.setQty(footer.getQty1() + footer.getQty2());

            // Lines with a source type other than "pro" are recomputed locally, including calcCtn,
            // with no server call. Pro or unsourced lines are redrawn first and then repriced by
            // calculateFooter.
            if ((!TextUtils.isEmpty(footer.getSourceType()) && !footer.getSourceType().equals("pro"))) {
                SalesOrderHelper.recalcFooterAmounts(this.getModuleSetting(), footer);
                SalesOrderHelper.calcCtn(footer);
                this.refreshOrderTotal();
                this.view.refreshFooter(footer);
                return;
            } else {
                this.view.refreshFooter(footer);
                this.calculateFooter(footer);
            }
        }
    }
 
    /**
     * Fetched from the view on every call, so nothing is cached; the view must be able to supply a
     * SalesOrderModel.
     */
    public final SalesOrderModel getOrderModel() {
        return this.view.getModel(SalesOrderModel.class);
    }

    public final ModuleSetting getModuleSetting() {
        return this.getOrderModel().getModuleSetting();
    }

    @SuppressLint("checkResult")
    public void calculateFooter(final SalesOrderFooter footer) {
        String priceBy = getOrderModel().getPriceBy();
        getOrderModel().getBranchCode();
        long branchId = getOrderModel().getBranchId();
        long cusId = this.getOrderModel().getSalesOrder().getOrderMain().getCusId();
        long cuPrId = this.getOrderModel().getCuPrId();
        long contractId = this.getOrderModel().getContractId();
        double exRate = this.getOrderModel().getExRate();
        double vatPer = this.getOrderModel().getSalesOrder().getOrderMain().getVatPer();
        String packCateCode = this.getOrderModel().getPackCateCode();
        String  sourceType = this.getOrderModel().getSourceType();
        String cntCode = getOrderModel().getCntCode();
        String currCode = getOrderModel().getCurrCode();

        // Sends the footer with pricing context from the model. The response is mapped through
        // parseCalculatedPrice, bound to the view lifecycle and scheduled by RxSchedulers, and it
        // ends in onFooterSaved.
        BusinessApi.saveProductLine(getModuleCode(),
                branchId, cusId, cuPrId, contractId, exRate,
                footer.getProId(), footer.getQty(), footer.getUnitId(),
                footer.getQty1(), footer.getUnit1Id(),
                footer.getQty2(), footer.getUnit2Id(),
                vatPer, footer.getDisc(), priceBy,
                packCateCode, sourceType, cntCode, currCode)
                .map(s -> parseCalculatedPrice(footer, s))
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(s -> showCalculating(s))
                .doOnNext(s -> onCalculateSuccess(s))
                .doOnError(t -> onCalculateError(t))
                .doFinally(view::hideLoading)
                .subscribe(b -> onFooterSaved(footer, b), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) {
                        // Any error in the chain, including a parse failure, is shown as the
                        // throwable's message.
                        getView(SalesOrderFooterPresenter.this).showError(t.getMessage());
                    }
                });
     }

    /**
     * Module key of the SALES_ORDER node, sent with each line calculation.
     */
    public final String getModuleCode() {
        return ModuleKeyUtils.getModuleKey(ModuleNode.SALES_ORDER);
    }

    /**
     * Static accessor used by the anonymous ErrorConsumer in calculateFooter.
     */
    public static SOFooterContract getView(SalesOrderFooterPresenter salesOrderFooterPresenter) {
        return salesOrderFooterPresenter.view;
    }

    @Override
    public boolean isPriceInclusive() {
        return getOrderModel().isPriceInclusive();
    }

    @Override
    public boolean isShowDiscount() {
        // A null display setting counts as showing, so discount and product columns are visible
        // unless a setting turns them off.
        return getOrderModel().getDisplaySetting() == null || getOrderModel().getDisplaySetting().isShowDisc();
    }

    @Override
    public boolean isShowProduct() {
        return getOrderModel().getDisplaySetting() == null || getOrderModel().getDisplaySetting().isShowPro();
    }

    @Override
    public boolean isTaxEditable() {
        return getOrderModel().isTaxEditable();
    }

    @Override
    public String formatAmount(double amount) {
        // Decimal handling comes from NumberRounding with the module setting and the order
        // currency; formatRate uses only the currency.
        return NumberRounding.formatAmount(getModuleSetting(), amount, getOrderModel().getCurrency());
    }

    @Override
    public String formatPrice(double price) {
        return NumberRounding.formatPrice(getModuleSetting(), price, getOrderModel().getCurrency());
    }

    @Override
    public String formatRate(double rate) {
        return NumberRounding.formatRate(rate, getOrderModel().getCurrency());
    }

    @Override
    public String formatDiscount(double rate) {
        return NumberRounding.formatDiscount(getModuleSetting(), rate, getOrderModel().getCurrency());
    }

    @Override
    public void editSpecialRemarks(int position, String html) {
        // Passes the row position and current HTML to the view's editor.
        view.openSpecialRemarksEditor(position, html);
    }

    @Override
    public void editDetailedDesc(int position, String html) {
        view.openDetailDescEditor(position, html);
    }
}
