package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationCharge;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The sales quotation's discounts and charges (accounts added from the form's lookup): a rate is a
 * percentage of the lines' amount, an amount gives its rate back; tax is taken out at the
 * quotation's VAT rate, as prices include tax. Every change recomputes the totals and tells the form.
 */
public class SalesQuotationChargePresenter implements SQChargePresenter {
    public final SQChargeContract view;

    public SalesQuotationChargePresenter(SQChargeContract view) {
        this.view = view;
    }

    public SalesQuotationModel getOrderModel() {
        return view.getModel(SalesQuotationModel.class);
    }

    private SalesQuotation getOrder() {
        return getOrderModel().getOrder();
    }

    private ModuleSetting getSetting() {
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
        if (type != null && !type.equals(charge.getC_d())) {
            charge.setC_d(type);
            onChanged();
        }
    }

    @Override
    public void updateDiscountRate(SalesQuotationCharge charge, double rate) {
        charge.setDiscRate(NumberRounding.roundDiscount(rate));
        setAmount(charge, NumberRounding.roundAmount(getSetting(), linesAmount() * charge.getDiscRate() / 100D));
        onChanged();
    }

    @Override
    public void updateAmount(SalesQuotationCharge charge, double amount) {
        double lines = linesAmount();
        setAmount(charge, NumberRounding.roundAmount(getSetting(), amount));
        charge.setDiscRate(lines == 0 ? 0 : NumberRounding.roundDiscount(charge.getAmt() * 100D / lines));
        onChanged();
    }

    @Override
    public void removeCharge(SalesQuotationCharge charge) {
        getChargeList().remove(charge);
        onChanged();
    }

    private double linesAmount() {
        double amount = 0;
        for (SalesQuotationFooter footer : getOrder().getOrderFooter()) {
            amount += footer.getAmt();
        }
        return amount;
    }

    private void setAmount(SalesQuotationCharge charge, double amount) {
        double vatPer = getOrder().getOrderMain().getVatPer();
        charge.setVatPer(vatPer);
        charge.setAmt(amount);
        charge.setPreTaxAmt(NumberRounding.roundAmount(getSetting(), amount / (1 + vatPer / 100D)));
        charge.setTaxAmt(charge.getAmt() - charge.getPreTaxAmt());
    }

    private void onChanged() {
        SalesQuotationHelper.recalculateTotals(getOrder());
        view.refreshData();
        EventBus.getDefault().post(new BusinessPresenterCallback(ModuleNode.SALES_QUOTATION, BusinessPresenterCallback.Type.AMOUNT));
    }
}
