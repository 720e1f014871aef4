package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderCharge;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The sales order's discounts and charges (accounts added from the form's lookup): a rate is a
 * percentage of the lines' amount, an amount gives its rate back; tax is taken out at the order's
 * VAT rate, as prices include tax. Every change recomputes the order's totals and tells the form.
 */
public class SalesOrderChargePresenter implements SOChargePresenter {
    public final SOChargeContract view;

    public SalesOrderChargePresenter(SOChargeContract view) {
        this.view = view;
    }

    public SalesOrderModel getOrderModel() {
        return view.getModel(SalesOrderModel.class);
    }

    private SalesOrder getOrder() {
        return getOrderModel().getSalesOrder();
    }

    private ModuleSetting getSetting() {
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
        if (type != null && !type.equals(charge.getC_d())) {
            charge.setC_d(type);
            onChanged();
        }
    }

    @Override
    public void updateDiscountRate(SalesOrderCharge charge, double rate) {
        charge.setDiscRate(NumberRounding.roundDiscount(rate));
        setAmount(charge, NumberRounding.roundAmount(getSetting(), linesAmount() * charge.getDiscRate() / 100D));
        onChanged();
    }

    @Override
    public void updateAmount(SalesOrderCharge charge, double amount) {
        double lines = linesAmount();
        setAmount(charge, NumberRounding.roundAmount(getSetting(), amount));
        charge.setDiscRate(lines == 0 ? 0 : NumberRounding.roundDiscount(charge.getAmt() * 100D / lines));
        onChanged();
    }

    @Override
    public void removeCharge(SalesOrderCharge charge) {
        getChargeList().remove(charge);
        onChanged();
    }

    private double linesAmount() {
        double amount = 0;
        for (SalesOrderFooter footer : getOrder().getOrderFooter()) {
            amount += footer.getAmt();
        }
        return amount;
    }

    private void setAmount(SalesOrderCharge charge, double amount) {
        double vatPer = getOrder().getOrderMain().getVatPer();
        charge.setVatPer(vatPer);
        charge.setAmt(amount);
        charge.setPreTaxAmt(NumberRounding.roundAmount(getSetting(), amount / (1 + vatPer / 100D)));
        charge.setTaxAmt(charge.getAmt() - charge.getPreTaxAmt());
    }

    private void onChanged() {
        SalesOrderHelper.recalcOrderTotals(getOrder());
        SalesOrderHelper.updateDeposit(getOrderModel().getFieldSettings(), getOrder());
        view.refreshData();
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.SALES_ORDER, BusinessPresenterCallback.Type.AMOUNT));
    }
}
