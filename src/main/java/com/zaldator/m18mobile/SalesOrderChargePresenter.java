/*
 * Binds the shared ChargeRules discount-and-charge logic to the sales order held in the view's
 * SalesOrderModel, looking the model up on each call instead of keeping it. Type, rate and amount
 * edits are passed to ChargeRules, while this class supplies the settings, the lines total and the
 * VAT percentage through the protected overrides. Removal edits the order's charge list directly
 * and then calls onChanged. onChanged recomputes the totals, updates the deposit, refreshes the
 * form and posts an AMOUNT event on the default EventBus.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderCharge;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The sales order's discounts and charges (accounts added from the form's lookup), by the shared
 * ChargeRules; a change recomputes the order's totals and tells the form.
 */
public class SalesOrderChargePresenter extends ChargeRules<SalesOrderCharge> implements SOChargePresenter {
    /**
     * The form supplies both the model, through getModel, and the refresh target; it is set once
     * in the constructor.
     */
    public final SOChargeContract view;

    public SalesOrderChargePresenter(SOChargeContract view) {
        this.view = view;
    }

    public SalesOrderModel getOrderModel() {
        // Looked up on every call rather than stored, so the presenter follows whichever model the
        // form holds at that moment.
        return view.getModel(SalesOrderModel.class);
    }

    private SalesOrder getOrder() {
        return getOrderModel().getSalesOrder();
    }

    @Override
    protected ModuleSetting getSetting() {
        return getOrderModel().getModuleSetting();
    }

    @Override
    public List<SalesOrderCharge> getChargeList() {
        return getOrder().getOrderCharge();
    }

    @Override
    public String formatRate(double rate) {
        return NumberRounding.formatRate(rate, getOrderModel().getCurrency());
    }

    @Override
    public String formatAmount(double amount) {
        return NumberRounding.formatAmount(getSetting(), amount, getOrderModel().getCurrency());
    }

    @Override
    public void setChargeType(SalesOrderCharge charge, String type) {
        changeType(charge, type);
    }

    @Override
    public void updateDiscountRate(SalesOrderCharge charge, double rate) {
        changeRate(charge, rate);
    }

    @Override
    public void updateAmount(SalesOrderCharge charge, double amount) {
        changeAmount(charge, amount);
    }

    @Override
    public void removeCharge(SalesOrderCharge charge) {
        // List.remove matches by equals; if the charge is not in the list nothing is removed, yet
        // onChanged still runs.
        getChargeList().remove(charge);
        onChanged();
    }

    @Override
    protected double linesAmount() {
        // Sum of each line's amount, e.g. lines of 100 and 250.5 give 350.5; an order with no
        // lines gives 0.
        double amount = 0;
        for (SalesOrderFooter footer : getOrder().getOrderFooter()) {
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
        SalesOrderHelper.recalcOrderTotals(getOrder());
        SalesOrderHelper.updateDeposit(getOrderModel().getFieldSettings(), getOrder());
        // The view is refreshed only after both recalculations, so it shows the new totals and
        // deposit.
        view.refreshData();
        // Posted after the local refresh so other listeners for sales order amounts can update.
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.SALES_ORDER, BusinessPresenterCallback.Type.AMOUNT));
    }
}
