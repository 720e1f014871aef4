/*
 * Handles the line-item footers of a purchase order screen. Each call looks up the order's data
 * presenter from the view, formats numbers with the module settings, and applies edits to one
 * footer row. Most edits recalculate the row locally, then call refreshOrderSummary and redraw the
 * row. Unit and qty1 edits on rows with no source type or a "pro" source call requestPrice
 * instead, which sends the line to BusinessApi. The reply is applied to the row, then totals and
 * the row are refreshed in onFooterUpdated, with a loading indicator shown while the request runs.
 */
package com.zaldator.m18mobile;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.zaldator.m18networks.networkSetting.model.HttpResult;

import java.net.HttpURLConnection;
import java.util.List;

public class PurchaseOrderPresenter2 implements FooterPresenter {
    /**
     * Provides both the UI callbacks and, through getPresenter, the order data. Nothing from it is
     * cached, so each method reads the current state.
     */
    public POFooterView view;

    public PurchaseOrderPresenter2(POFooterView view) {
        this.view = view;
    }

    /**
     * Runs in doOnNext, before the subscriber's onFooterUpdated, so loading is hidden as soon as a
     * price result arrives.
     */
    private void onCalculateDone(Boolean result) throws Exception {
        view.hideLoading();
    }

    private void onCalculateError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    /**
     * Success path of requestPrice: order totals are recomputed before the row is redrawn.
     */
    private void onFooterUpdated(PurchaseOrderFooter footer, Boolean result) throws Exception {

        refreshOrderSummary();
        view.refreshFooter(footer);//refresh the current footer

    }

    /**
     * Static accessor used by the anonymous ErrorConsumer in requestPrice to reach the view.
     */
    public static POFooterView getView(PurchaseOrderPresenter2 presenter2) {
        return presenter2.view;
    }

    public final PurchaseOrderPresenter getOrderData() {
        return view.getPresenter(PurchaseOrderPresenter.class);
    }

    public final ModuleSetting getModuleSetting() {
        return getOrderData().getModuleSetting();
    }

    @Override
    public String getCurrencySymbol() {
        return getOrderData().getCurDesc();
    }

    @Override
    public int getDecimalPlaces() {
        return NumberFormatUtils.getDecimalPlaces(getModuleSetting());
    }

    @Override
    public List<PurchaseOrderFooter> getFooterList() {
        return getOrderData().getOrderFooters();
    }

    @Override
    public int getQtyDecimalPlaces() {
        return NumberFormatUtils.getQtyDecimalPlaces(getModuleSetting());
    }

    @Override
    public void showMessage(int type, String message) {
        view.showMessage(type, message);
    }

    @Override
    public String formatAmount(double number) {
        return NumberFormatUtils.formatAmount(getModuleSetting(), number, getOrderData().getFormatSetting());
    }

    @Override
    public String formatPrice(double price) {
        return NumberFormatUtils.formatPrice(getModuleSetting(), price, getOrderData().getFormatSetting());
    }

    @Override
    public String formatPercent(double number) {
        return NumberFormatUtils.formatPercent(number, getOrderData().getFormatSetting());
    }

    @Override
    public String formatQty(double number) {
        return NumberFormatUtils.formatQty(getModuleSetting(), number, getOrderData().getFormatSetting());
    }

    @Override
    public boolean isTaxEnabled() {
        return getOrderData().isTaxEnabled();
    }

    @Override
    public boolean isDiscountVisible() {
        // A missing display setting counts as visible; only a setting whose isShowDisc returns
        // false hides the discount.
        return getOrderData().getDisplaySetting() == null || getOrderData().getDisplaySetting().isShowDisc();
    }

    @Override
    public boolean isProductCodeVisible() {
        return getOrderData().getDisplaySetting() == null || getOrderData().getDisplaySetting().isShowPro();
    }

    @Override
    public boolean isEditable() {
        return getOrderData().isEditable();
    }

    @Override
    public void changeDiscount(PurchaseOrderFooter footer, double value) {
        // The discount is a percentage. A value such as 120 or -5 returns here, with no
        // recalculation or refresh.
        if (value < 0 || value > 100)
            return;
        PurchaseOrderUtils.setDiscountAndRecalc(getModuleSetting(), footer, value);
        refreshOrderSummary();
        view.refreshFooter(footer);
    }

    @Override
    public void changeUnit(PurchaseOrderFooter footer, String unit) {
        // Picking the unit the row already has is a no-op. The unit argument must not be null,
        // because equals is called on it.
        if (unit.equals(footer.getUnitCode()))
            return;
        PurchaseOrderUtils.setUnitByCode(footer, unit);
        // Only rows with no source type or a "pro" source fetch a fresh price; for other rows the
        // unit is stored and nothing is recalculated here.
        if (TextUtils.isEmpty(footer.getSourceType()) || footer.getSourceType().equals("pro"))
            requestPrice(footer);
    }

    @Override
    public void changeUnitPrice(PurchaseOrderFooter footer, double value) {
        PurchaseOrderUtils.setUnitPriceAndRecalc(getModuleSetting(), footer, value);
        refreshOrderSummary();
        view.refreshFooter(footer);
    }

    @Override
    public void changeQty1(PurchaseOrderFooter footer, double value) {

        // Uses exact double comparison, so entering the same quantity again skips the
        // recalculation and the price request.
        if (footer.getQty1() == value) {
            return;//do not recalc price if qty1 did not change
        }
        footer.setQty1(value);
        // The total quantity is qty1 plus qty2; for example, 3 plus 2 gives 5, and that is the qty
        // requestPrice sends.
        double newQty = footer.getQty1() + footer.getQty2();
        footer.setQty(newQty);
        //if changes on qty, recalc price

        if (TextUtils.isEmpty(footer.getSourceType()) || footer.getSourceType().equals("pro")) {
            // no source or product source: request a new price
            view.refreshFooter(footer);
            // The row is redrawn first to show the new quantity; totals are refreshed later in
            // onFooterUpdated, once the price returns.
            requestPrice(footer);
        } else {
            // Sourced rows keep their price; only amounts and cartons are recomputed locally
            // before the totals.
            PurchaseOrderUtils.recalcFooterAmounts(getModuleSetting(), footer);
            PurchaseOrderUtils.updateCartons(footer);
            refreshOrderSummary();
            view.refreshFooter(footer);
        }
    }

    /**
     * Totals are recomputed before the deposit is applied to the order. The AMOUNT event on the
     * default EventBus then tells subscribers that the purchase order's amounts changed.
     */
    public final void refreshOrderSummary() {
        //recalculate order totals and deposit
        PurchaseOrderUtils.recalcOrderTotals(getOrderData().getOrder());
        PurchaseOrderUtils.applyDeposit(getOrderData().getDeposit(), getOrderData().getOrder());

        //notify the purchase order that the amounts changed
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.PURCHASE_ORDER, BusinessPresenterCallback.Type.AMOUNT));
    }

    /** The detailed description opens in the rich text editor; its text comes back to the row. */
    @Override
    public void editDetailedDesc(int position, String html) {
        view.openDescriptionEditor(position, html);
    }

    @Override
    public void removeFooter(PurchaseOrderFooter footer) {
        // The row is removed from the list by List.remove, which uses equals. The whole list is
        // then redrawn, because positions shift.
        getOrderData().getOrderFooters().remove(footer);
        refreshOrderSummary();
        view.refreshFooters();
    }

    @SuppressLint("checkResult")
    public void requestPrice(PurchaseOrderFooter footer) {
        // Reads the header values the price request needs: currency, document, vendor, department,
        // rate, VAT and unit codes.
        String currCode = getOrderData().getCurrCode();
        long docId = getOrderData().getDocId();
        long venId = getOrderData().getOrder().getOrderMain().getVenId();
        long virDeptId = getOrderData().getVirDeptId();
        long curId = getOrderData().getCurId();
        double uRate = getOrderData().getURate();
        double vatPer = getOrderData().getOrder().getOrderMain().getVatPer();
        String unit1Code = getOrderData().getUnit1Code();
        String unit2Code = getOrderData().getUnit2Code();
        String updOrg = getOrderData().getUpOrigin();
        String dscOrg = getOrderData().getDescOrigin();
        // The response is turned into a Boolean by applyPriceResult, and the chain is bound to the
        // view's lifecycle. Loading is shown on subscribe and hidden on the next result, on error
        // and in doFinally.
        BusinessApi.saveProductLine(getModuleCode(), docId, venId, virDeptId,
                curId, uRate, footer.getProId(),
                footer.getQty(), footer.getUnitId(),
                footer.getQty1(), footer.getUnit1Id(),
                footer.getQty2(), footer.getUnit2Id(),
                vatPer, footer.getDisc(),
                currCode, unit1Code, unit2Code, updOrg, dscOrg
        ).map(object -> applyPriceResult(footer, object))
            .compose(view.getLifecycleProvider().bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .doOnSubscribe(this::showCalculating)
            .doOnNext(this::onCalculateDone)
            .doOnError(this::onCalculateError)
            .doFinally(view::hideLoading)
            .subscribe(result -> onFooterUpdated(footer, result),
                    new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) {
                            // A failed request or a failure in applyPriceResult shows the
                            // throwable's message in the view.
                            getView(PurchaseOrderPresenter2.this).showError(throwable.getMessage());
                        }
                    });
    }

    /**
     * Scans the reply's data array for entries whose proId equals the footer's, and the last match
     * is kept. Each match gets a keyValue copy of itself before being bound to TranPrice. With no
     * match, the row's amounts are recomputed with its current price. It always returns true.
     */
    private Boolean applyPriceResult(PurchaseOrderFooter footer, JSONObject object) throws Exception {
        //apply new price to footer
        HttpResult<TranPrice> result = new HttpResult<>();
        // The HttpResult is built locally, and its code is set to 200 by hand.
        result.setCode(HttpURLConnection.HTTP_OK);
        JSONObject data = JSON.parseObject(object.toJSONString());
        JSONArray array = data.getJSONArray("data");
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (jsonObject.containsKey("proId") && jsonObject.getLongValue("proId") == footer.getProId()) {
                jsonObject.put("keyValue", JSON.parseObject(jsonObject.toJSONString()));
                result.setData(JSON.parseObject(jsonObject.toJSONString(), TranPrice.class));
            }
        }

        if (result.getData() != null) {
            PurchaseOrderUtils.applyPrice(getModuleSetting(), footer, result.getData(), getOrderData().getUpOrigin(), getOrderData().getDescOrigin());
        } else {
            PurchaseOrderUtils.recalcFooterAmounts(getModuleSetting(), footer);
        }
        return true;
    }

    /**
     * Called by doOnSubscribe, so the calculating message shows before the request starts.
     */
    private void showCalculating(Disposable viewDisposable) throws Exception {
        view.showLoading(view.getString(com.zaldator.m18erptrdg.R.string.m18erptrdg_message_calculating));
    }

    /**
     * The module key for the purchase order node, sent as the first argument of saveProductLine.
     */
    public final String getModuleCode() {
        return ModuleKeyUtils.getModuleKey(ModuleNode.PURCHASE_ORDER);
    }
}
