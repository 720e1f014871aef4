package com.zaldator.m18mobile;

/**
 * How the lines of an invoice show their entity, currency, amounts and quantities.
 */
public interface InvoiceFooterFormatter {
    String getBeDesc();

    String getCurrencySymbol();

    String formatAmount(double amount);

    String formatQty(double qty);
}
