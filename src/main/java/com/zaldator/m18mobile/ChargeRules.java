package com.zaldator.m18mobile;

import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.base.ChargeLine;

/**
 * The discount and charge rules the trade forms share: a rate is a percentage of the lines' amount, an
 * amount gives its rate back; tax is taken out at the document's VAT rate, as prices include tax. Every
 * change ends in onChanged, where the form's presenter recomputes its totals and tells the form.
 */
public abstract class ChargeRules<C extends ChargeLine> {

    protected abstract ModuleSetting getSetting();

    /** The sum of the document's line amounts. */
    protected abstract double linesAmount();

    /** The document's VAT rate. */
    protected abstract double getVatPer();

    protected abstract void onChanged();

    public void changeType(C charge, String type) {
        if (type != null && !type.equals(charge.getC_d())) {
            charge.setC_d(type);
            onChanged();
        }
    }

    public void changeRate(C charge, double rate) {
        charge.setDiscRate(NumberRounding.roundDiscount(rate));
        setAmount(charge, NumberRounding.roundAmount(getSetting(), linesAmount() * charge.getDiscRate() / 100D));
        onChanged();
    }

    public void changeAmount(C charge, double amount) {
        double lines = linesAmount();
        setAmount(charge, NumberRounding.roundAmount(getSetting(), amount));
        charge.setDiscRate(lines == 0 ? 0 : NumberRounding.roundDiscount(charge.getAmt() * 100D / lines));
        onChanged();
    }

    private void setAmount(C charge, double amount) {
        double vatPer = getVatPer();
        charge.setVatPer(vatPer);
        charge.setAmt(amount);
        charge.setPreTaxAmt(NumberRounding.roundAmount(getSetting(), amount / (1 + vatPer / 100D)));
        charge.setTaxAmt(charge.getAmt() - charge.getPreTaxAmt());
    }
}
