/*
 * Binds the shared ChargeRules logic to the sales quotation held in the view's
 * SalesQuotationModel, looking the model up on each call instead of caching it. Type, rate and
 * amount edits are passed to ChargeRules, while this class supplies the settings, the lines total
 * and the VAT percentage through the protected overrides. Removal edits the charge list directly
 * and then calls onChanged. Unlike the sales order presenter, onChanged does no deposit update: it
 * recomputes the totals, refreshes the form and posts an AMOUNT event.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationCharge;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The sales quotation's discounts and charges (accounts added from the form's lookup), by the shared
 * ChargeRules; a change recomputes the totals and tells the form.
 */
public class SalesQuotationChargePresenter extends ChargeRules<SalesQuotationCharge> implements SQChargePresenter {
    /**
     * Source of the model and target of refreshData; set once in the constructor.
     */
    public final SQChargeContract view;

    public SalesQuotationChargePresenter(SQChargeContract view) {
        this.view = view;
    }

    public SalesQuotationModel getOrderModel() {
        // Looked up on every call, so changes to the form's model are picked up without rebinding.
        return view.getModel(SalesQuotationModel.class);
    }

    private SalesQuotation getOrder() {
        return getOrderModel().getOrder();
    }

    @Override
    protected ModuleSetting getSetting() {
        return getOrderModel().getModuleSetting();
    }

    @Override
    public List<SalesQuotationCharge> getChargeList() {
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
    public void updateChargeType(SalesQuotationCharge charge, String type) {
        changeType(charge, type);
    }

    @Override
    public void updateDiscountRate(SalesQuotationCharge charge, double rate) {
        changeRate(charge, rate);
    }

    @Override
    public void updateAmount(SalesQuotationCharge charge, double amount) {
        changeAmount(charge, amount);
    }

    @Override
    public void removeCharge(SalesQuotationCharge charge) {
        // A charge that is not in the list is left alone, but the totals and the form are still
        // refreshed.
        getChargeList().remove(charge);
        onChanged();
    }

    @Override
    protected double linesAmount() {
        // Adds each line's amount, e.g. 80 + 20 = 100; with no lines the result is 0.
        double amount = 0;
        for (SalesQuotationFooter footer : getOrder().getOrderFooter()) {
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
        // The totals are recomputed before the form refresh so the form shows the new amounts.
        SalesQuotationHelper.recalculateTotals(getOrder());
        view.refreshData();
        // Posted after the local refresh so other listeners for sales quotation amounts can
        // update.
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.SALES_QUOTATION, BusinessPresenterCallback.Type.AMOUNT));
    }
}
