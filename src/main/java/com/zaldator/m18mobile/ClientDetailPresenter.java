/*
 * Shows one customer or vendor. The module node in the view's ModuleSelection picks the request
 * and the tiles: CUSTOMER uses queryRelated and the customer tiles, and any other node uses
 * queryByBeId and the vendor tiles. When the full record arrives, it replaces the list row in
 * client and the view is refreshed. The getters always read whichever record client holds at that
 * moment. Amounts get the currency symbol and the decimal places from the module setting of the
 * client's business entity.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18erpcore.model.client.ClientFeature;
import com.zaldator.m18erptrdg.bean.BusinessEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * One customer or vendor: the list row is shown at once, then the full record (contacts, month
 * and year amounts) is read from the server.
 */
public class ClientDetailPresenter implements BasePresenter {

    public ClientDetailView view;
    /**
     * This holds the list row passed in until the server's full record replaces it in init.
     */
    public Client client;

    public ClientDetailPresenter(ClientDetailView view, Client client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void init(Bundle bundle) {
        // A client with beId 5 sends [5]; a beId of 0 or below sends null.
        List<Long> beIds = client.getBeId() > 0 ? Collections.singletonList(client.getBeId()) : null;
        Observable<JSONObject> request = getModuleNode() == ModuleNode.CUSTOMER
                ? BusinessApi.queryRelated(beIds, client.getId())
                : BusinessApi.queryByBeId(beIds, client.getId());
        // The record comes from the response's "data" field, which is parsed as a Client.
        request.map(json -> JSON.parseObject(json.getString("data"), Client.class))
                .compose(view.getProviderHelper().<Client>bindToLifecycle())
                .compose(RxSchedulers.<Client>ioToMain())
                .subscribe(detail -> {
                    // The full record has no tick state, so the list row's tick is copied onto it
                    // before it replaces the row.
                    detail.setChecked(client.isChecked());
                    client = detail;
                    view.refreshView();
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only a snackbar is shown, and the screen keeps showing the
                        // list row.
                        view.showSnackBarMessage(throwable.getMessage());
                    }
                });
    }

    public ModuleNode getModuleNode() {
        return view.getConfig(ModuleSelection.class).getModuleNode();
    }

    public Client getClient() {
        return client;
    }

    /** The client's own business entity, for the forms the tiles open; null for a shared client. */
    public Parcelable getBusinessEntity() {
        if (client.getBeId() <= 0) return null;
        // The entity is built from the client's own beId, beCode and beDesc.
        BusinessEntity entity = new BusinessEntity();
        entity.setId(client.getBeId());
        entity.setCode(client.getBeCode());
        entity.setDesc(client.getBeDesc());
        return entity;
    }

    public String getBusinessEntityDesc() {
        return DescFormat.format(client.getBeDesc(), client.getBeCode());
    }

    public String getClientName() {
        return DescFormat.format(client.getDesc(), client.getCode());
    }

    public String getAddress() {
        StringBuilder builder = new StringBuilder();
        // Empty address lines are skipped and the others are joined with newlines, e.g. ("1 Main
        // St", null, "Unit 2", "") gives "1 Main St\nUnit 2". If all four lines are empty, the
        // result is "".
        for (String line : new String[] {client.getAd1(), client.getAd2(), client.getAd3(), client.getAd4()}) {
            if (TextUtils.isEmpty(line)) continue;
            if (builder.length() > 0) builder.append("\n");
            builder.append(line);
        }
        return builder.toString();
    }

    public String getTel() {
        return client.getTel() == null ? "" : client.getTel();
    }

    public String getWebSite() {
        return client.getWebSite() == null ? "" : client.getWebSite();
    }

    public String getMonthAmount() {
        return formatAmount(client.getAmtCurMonth());
    }

    public String getYearAmount() {
        return formatAmount(client.getAmtCurYear());
    }

    public String getMonthReceipt() {
        return formatAmount(client.getInvoiceCurMonth());
    }

    public String getYearReceipt() {
        return formatAmount(client.getInvoiceCurYear());
    }

    public String getTotalBalance() {
        return formatAmount(client.getTotalBal());
    }

    /** Receipts, payments and balances are shown only where accounting is on for the client. */
    public boolean isBalanceVisible() {
        return client.isAcEnabled();
    }

    public List<Client.Man> getManList() {
        return client.getManList();
    }

    /** The tiles: balance and transaction lists, then the forms this kind of client can open. */
    public List<ClientFeature> getFeatureList() {
        List<ClientFeature> features = new ArrayList<>();
        // A customer with accounting on gets AR_BALANCE, TOTAL_INCOME, SALES_QUOTATION and
        // SALES_ORDER. A vendor without accounting gets only TOTAL_EXPENDITURE and PURCHASE_ORDER.
        if (getModuleNode() == ModuleNode.CUSTOMER) {
            if (isBalanceVisible()) features.add(ClientFeature.AR_BALANCE);
            features.add(ClientFeature.TOTAL_INCOME);
            features.add(ClientFeature.SALES_QUOTATION);
            features.add(ClientFeature.SALES_ORDER);
        } else {
            if (isBalanceVisible()) features.add(ClientFeature.AP_BALANCE);
            features.add(ClientFeature.TOTAL_EXPENDITURE);
            features.add(ClientFeature.PURCHASE_ORDER);
        }
        return features;
    }

    public String formatAmount(double amount) {
        ModuleSelection selection = view.getConfig(ModuleSelection.class);
        // The symbol is followed by a space only when it exists. The decimal places come from the
        // module setting found for the client's beId.
        String symbol = client.getCurSym() == null ? "" : client.getCurSym() + " ";
        return symbol + ModuleNumberFormat.formatAmount(selection.findModuleSetting(client.getBeId()), amount);
    }
}
