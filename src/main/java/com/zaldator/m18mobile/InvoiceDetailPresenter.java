/*
 * Turns one ClientInvoice into display text for its detail screen. Amounts and quantities are
 * formatted by the module setting of the invoice's business entity, which is found through the
 * view's ModuleSelection config on each format call. Null texts from the invoice are shown as
 * empty strings.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.ClientInvoice;
import com.zaldator.m18erpcore.model.client.InvoiceProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * One invoice of the balance or transaction list: its amounts, how much of it is settled and what
 * is still open, with the decimal places of its business entity.
 */
public class InvoiceDetailPresenter implements BasePresenter, InvoiceFooterFormatter {

    public InvoiceDetailView view;
    public ClientInvoice invoice;

    public InvoiceDetailPresenter(InvoiceDetailView view, ClientInvoice invoice) {
        this.view = view;
        this.invoice = invoice;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public ModuleSetting getModuleSetting() {
        // Looked up again on every call, so formatting follows the current ModuleSelection config
        // rather than one fixed when the presenter was made.
        return view.getConfig(ModuleSelection.class).findModuleSetting(invoice.getBeId());
    }

    public String getInvoiceCode() {
        return text(invoice.getInvCode());
    }

    public String getInvoiceStatement() {
        return text(invoice.getStatement());
    }

    public String getInvoiceAmount() {
        // Symbol, a space, then the formatted amount; a null symbol leaves a leading space.
        return getCurrency() + " " + formatAmount(invoice.getInvAmt());
    }

    public String getInvoiceDate() {
        return text(invoice.getTDate());
    }

    public String getDueDate() {
        return text(invoice.getCpDate());
    }

    public String getCurrency() {
        return text(invoice.getCurSym());
    }

    /** What is paid: the invoice amount less what is still open. */
    public float getSettledValue() {
        // Example: an invoice of 100 with 30 outstanding gives 70 settled and a balance of 30; the
        // float forms lose precision beyond about seven significant digits.
        return (float) (invoice.getInvAmt() - invoice.getOutAmt());
    }

    public float getBalanceValue() {
        return (float) invoice.getOutAmt();
    }

    public String getSettledAmount() {
        return formatAmount(invoice.getInvAmt() - invoice.getOutAmt());
    }

    public String getBalanceAmount() {
        return formatAmount(invoice.getOutAmt());
    }

    /** The server's invoice list carries no lines. */
    public List<InvoiceProduct> getFooterList() {
        return new ArrayList<>();
    }

    @Override
    public String getBeDesc() {
        // No entity description is shown for the lines of this invoice.
        return "";
    }

    @Override
    public String getCurrencySymbol() {
        return getCurrency();
    }

    @Override
    public String formatAmount(double amount) {
        return ModuleNumberFormat.formatAmount(getModuleSetting(), amount);
    }

    @Override
    public String formatQty(double qty) {
        return ModuleNumberFormat.formatQty(getModuleSetting(), qty);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
