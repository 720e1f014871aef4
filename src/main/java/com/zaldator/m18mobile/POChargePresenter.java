package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrder;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The purchase order's discounts and charges (accounts added from the form's lookup): a rate is a
 * percentage of the lines' amount, an amount gives its rate back; tax is taken out at the order's
 * VAT rate, as prices include tax. Every change recomputes the order's totals and tells the form.
 */
public class POChargePresenter implements PurchaseOrderChargeListener {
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

    private ModuleSetting getSetting() {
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
        if (type != null && !type.equals(charge.getC_d())) {
            charge.setC_d(type);
            onChanged();
        }
    }

    @Override
    public void onRateChanged(PurchaseOrderCharge charge, double rate) {
        charge.setDiscRate(NumberRounding.roundDiscount(rate));
        setAmount(charge, NumberRounding.roundAmount(getSetting(), linesAmount() * charge.getDiscRate() / 100D));
        onChanged();
    }

    @Override
    public void onAmountChanged(PurchaseOrderCharge charge, double amount) {
        double lines = linesAmount();
        setAmount(charge, NumberRounding.roundAmount(getSetting(), amount));
        charge.setDiscRate(lines == 0 ? 0 : NumberRounding.roundDiscount(charge.getAmt() * 100D / lines));
        onChanged();
    }

    @Override
    public void onChargeDeleted(PurchaseOrderCharge charge) {
        getCharges().remove(charge);
        onChanged();
    }

    private double linesAmount() {
        double amount = 0;
        for (PurchaseOrderFooter footer : getOrder().getOrderFooter()) {
            amount += footer.getAmt();
        }
        return amount;
    }

    private void setAmount(PurchaseOrderCharge charge, double amount) {
        double vatPer = getOrder().getOrderMain().getVatPer();
        charge.setVatPer(vatPer);
        charge.setAmt(amount);
        charge.setPreTaxAmt(NumberRounding.roundAmount(getSetting(), amount / (1 + vatPer / 100D)));
        charge.setTaxAmt(charge.getAmt() - charge.getPreTaxAmt());
    }

    private void onChanged() {
        PurchaseOrderUtils.recalcOrderTotals(getOrder());
        PurchaseOrderUtils.applyDeposit(getOrderData().getFooters(), getOrder());
        view.onDataChanged();
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.PURCHASE_ORDER, BusinessPresenterCallback.Type.AMOUNT));
    }
}
