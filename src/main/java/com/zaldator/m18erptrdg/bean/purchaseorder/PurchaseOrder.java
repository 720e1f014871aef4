/*
 * Bundles a document's header, product lines and charge lines, on top of the orderRemark map
 * inherited from TransactionOrder. All three fields start non-null, as a fresh header and two
 * empty lists. Each setter replaces the whole object without a null check, so passing null makes
 * the matching getter return null afterward.
 */
package com.zaldator.m18erptrdg.bean.purchaseorder;

import com.zaldator.m18erptrdg.bean.base.TransactionOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * A document being edited: header, product lines, charges and the other-info fields by key.
 */
public class PurchaseOrder extends TransactionOrder {
    private PurchaseOrderMain orderMain = new PurchaseOrderMain();
    private List<PurchaseOrderFooter> orderFooter = new ArrayList<>();
    private List<PurchaseOrderCharge> orderCharge = new ArrayList<>();

    public PurchaseOrderMain getOrderMain() {
        return orderMain;
    }

    public void setOrderMain(PurchaseOrderMain orderMain) {
        this.orderMain = orderMain;
    }

    public List<PurchaseOrderFooter> getOrderFooter() {
        return orderFooter;
    }

    public void setOrderFooter(List<PurchaseOrderFooter> orderFooter) {
        this.orderFooter = orderFooter;
    }

    public List<PurchaseOrderCharge> getOrderCharge() {
        return orderCharge;
    }

    public void setOrderCharge(List<PurchaseOrderCharge> orderCharge) {
        this.orderCharge = orderCharge;
    }
}
