/*
 * Binds client invoice rows, each showing code, statement, dates, currency and one amount, plus a
 * customer description shared by all rows. The InvoiceView passed in formats each amount for the
 * invoice's business entity. Its balance mode also chooses which amount and colour appear. The
 * shared description only shows on rows bound after setCustomerDesc, so rows already on screen
 * keep the old text until they are redrawn.
 */
package com.zaldator.m18erpcore.adapter;

import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.model.client.ClientInvoice;
import com.zaldator.m18mobile.InvoiceView;

import java.util.List;

public class ClientInvoiceAdapter extends BaseAdapter<ClientInvoice, BaseViewHolder> {
    public InvoiceView amountFormatter;
    @NonNull
    public String customerDesc = "";
    public ClientInvoiceAdapter(@Nullable List<ClientInvoice> data, InvoiceView amountFormatter) {
        super(R.layout.m18erpcore_adapter_client_invoice, data);
        this.amountFormatter = amountFormatter;
    }

    @Override
    public void convert(BaseViewHolder helper, ClientInvoice item) {
        // Each nullable field falls back to an empty string before it reaches the views or the
        // HTML parse of the statement below.
        String code = item.getInvCode() != null ? item.getInvCode() : "";
        String statement = item.getStatement() != null ? item.getStatement() : "";
        String date = item.getTDate() != null ? item.getTDate() : "";
        String cpDate = item.getCpDate() != null ? item.getCpDate() : "";
        String currency = item.getCurSym() != null ? item.getCurSym() : "";
        // One flag drives both the amount and the colour. When isBalanceMode is true, the
        // outstanding amount is shown in red. Otherwise the invoice amount is shown in orange.
        String amount = amountFormatter.formatAmount(amountFormatter.isBalanceMode() ? item.getOutAmt() : item.getInvAmt(), item.getBeId());
        helper
                .setText(R.id.tv_invoice_code, code)
                .setText(R.id.tv_invoice_cus , customerDesc)
                .setText(R.id.tv_statement, Html.fromHtml(statement))
                .setText(R.id.tv_invoice_date, date)
                .setText(R.id.tv_due_date, cpDate)
                .setText(R.id.tv_currency_symbol, currency)
                .setText(R.id.tv_invoice_amount, amount)
                .setTextColor(R.id.tv_currency_symbol, mContext.getResources().getColor(amountFormatter.isBalanceMode() ? R.color.red : R.color.orange))
                .setTextColor(R.id.tv_invoice_amount, mContext.getResources().getColor(amountFormatter.isBalanceMode() ? R.color.red : R.color.orange));
    }
    public void setCustomerDesc(@NonNull String customerDesc) {
        this.customerDesc = customerDesc;
    }
}
