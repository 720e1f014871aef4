package com.zaldator.m18erptrdg.bean.base;

/** A document's discount or charge line, as the forms' charge rules (ChargeRules) read and set it. */
public interface ChargeLine {
    String getC_d();

    void setC_d(String c_d);

    double getDiscRate();

    void setDiscRate(double discRate);

    void setVatPer(double vatPer);

    double getAmt();

    void setAmt(double amt);

    double getPreTaxAmt();

    void setPreTaxAmt(double preTaxAmt);

    void setTaxAmt(double taxAmt);
}
