/*
 * Fills in the purchase order side of ChargeRules: the module setting, the sum of the order's line
 * amounts, the VAT percentage, and the steps that follow a change. The order, its charges and its
 * footers are fetched again from the PurchaseOrderPresenter model through the view on each call,
 * so this presenter keeps only the view. Edits from the charge list arrive through the
 * PurchaseOrderChargeListener methods and are passed on to ChargeRules.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrder;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The purchase order's discounts and charges (accounts added from the form's lookup), by the shared
 * ChargeRules; a change recomputes the order's totals and tells the form.
 */
public class POChargePresenter extends ChargeRules<PurchaseOrderCharge> implements PurchaseOrderChargeListener {
    public final POChargeView view;

    public POChargePresenter(POChargeView view) {
        this.view = view;
    }

    public PurchaseOrderPresenter getOrderData() {
        return view.getModel(PurchaseOrderPresenter.class);
    }

    private PurchaseOrder getOrder() {
        return getOrderData().getOrder();
    }

    @Override
    protected ModuleSetting getSetting() {
        return getOrderData().getModuleSetting();
    }

    public List<PurchaseOrderCharge> getCharges() {
        return getOrderData().getOrderCharges();
    }

    @Override
    public String formatRate(double rate) {
        return NumberRounding.formatRate(rate, getOrderData().getCurDesc());
    }

    @Override
    public String formatAmount(double amount) {
        return NumberRounding.formatAmount(getSetting(), amount, getOrderData().getCurDesc());
    }

    @Override
    public void onChargeTypeChanged(PurchaseOrderCharge charge, String type) {
        changeType(charge, type);
    }

    @Override
    public void onRateChanged(PurchaseOrderCharge charge, double rate) {
        changeRate(charge, rate);
    }

    @Override
    public void onAmountChanged(PurchaseOrderCharge charge, double amount) {
        changeAmount(charge, amount);
    }

    @Override
    public void onChargeDeleted(PurchaseOrderCharge charge) {
        // Removes the charge from the model's own charge list and then runs the same follow-up
        // steps as the other edits.
        getCharges().remove(charge);
        onChanged();
    }

    @Override
    protected double linesAmount() {
        // For example, lines of 100 and 50.5 give 150.5, and an order with no lines gives 0.
        double amount = 0;
        for (PurchaseOrderFooter footer : getOrder().getOrderFooter()) {
            amount += footer.getAmt();
        }
        return amount;
    }

    @Override
    protected double getVatPer() {
        return getOrder().getOrderMain().getVatPer();
    }

    @Override
    protected void onChanged() {
        // First the totals are recomputed, then the deposit step runs over the footers, then the
        // tab redraws, and last the form hears an AMOUNT event for the purchase order module.
        PurchaseOrderUtils.recalcOrderTotals(getOrder());
        PurchaseOrderUtils.applyDeposit(getOrderData().getFooters(), getOrder());
        view.onDataChanged();
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.PURCHASE_ORDER, BusinessPresenterCallback.Type.AMOUNT));
    }
}
