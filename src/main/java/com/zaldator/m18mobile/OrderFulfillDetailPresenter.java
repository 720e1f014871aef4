/*
 * Turns one OrderFulfill record into display strings for the detail screen: text with null shown
 * as "", quantities with the unit code after them, and money with the currency symbol before it.
 * Number formats come from the module setting of the line's own business entity, looked up through
 * the view's ModuleSelection on each call, so the presenter keeps no state beyond the view and the
 * record. The delivered and invoiced quantities are not stored; they are worked out as the ordered
 * quantity less one of the two outstanding quantities.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.OrderFulfill;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18erpcore.model.client.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of an open order: what was ordered, what is delivered (received) and what is still
 * outstanding, with the decimal places of its business entity.
 */
public class OrderFulfillDetailPresenter implements BasePresenter {

    public OrderFulfillView view;
    public OrderFulfill fulfill;

    public OrderFulfillDetailPresenter(OrderFulfillView view, OrderFulfill fulfill) {
        this.view = view;
        this.fulfill = fulfill;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public ModuleSelection getModuleSelection() {
        return view.getConfig(ModuleSelection.class);
    }

    public ModuleNode getModuleNode() {
        return getModuleSelection().getModuleNode();
    }

    /**
     * Looked up again on every call by the line's business entity id, so each figure uses that
     * entity's decimal places.
     */
    private ModuleSetting setting() {
        return getModuleSelection().findModuleSetting(fulfill.getBeId());
    }

    /**
     * For example, 12.5 with unit code PCS gives the setting's formatting of 12.5 followed by "
     * PCS"; a null unit code leaves a trailing space after the number.
     */
    private String qty(double value) {
        return ModuleNumberFormat.formatQty(setting(), value) + " " + text(fulfill.getUnitCode());
    }

    private String amount(double value) {
        return text(fulfill.getCurSym()) + " " + ModuleNumberFormat.formatAmount(setting(), value);
    }

    public String getTitle() {
        return text(fulfill.getBDesc());
    }

    public String getOrderCode() {
        return text(fulfill.getOrderCode());
    }

    public String getOrderDate() {
        return text(fulfill.getTDate());
    }

    public String getEtDate() {
        return text(fulfill.getEtDate());
    }

    public String getBeDesc() {
        return text(fulfill.getBeDesc());
    }

    public String getProCode() {
        return text(fulfill.getProCode());
    }

    public String getProDesc() {
        return text(fulfill.getBDesc());
    }

    public String getQty() {
        return qty(fulfill.getQty());
    }

    public double getQtyValue() {
        return fulfill.getQty();
    }

    public String getUnitPrice() {
        // The unit price takes its decimal places from the selection for this business entity, not
        // from the module setting that the quantities and amounts use.
        return text(fulfill.getCurSym()) + " " + DescFormat.format(fulfill.getUp(), getModuleSelection().getUpDecimalPlace(fulfill.getBeId()));
    }

    public String getDiscount() {
        return DescFormat.format(fulfill.getDisc(), 2);
    }

    public String getAmount() {
        return amount(fulfill.getAmt());
    }

    /** Delivered (sales) or received (purchase): ordered less still to deliver. */
    public String getInOutQty() {
        // For example, 10 ordered with 3 still to deliver shows 7 in the line's unit.
        return qty(fulfill.getQty() - fulfill.getOutQty1());
    }

    /** The server reports no returns for an order line. */
    public String getReturnedQty() {
        return "";
    }

    /** Invoiced: ordered less still to invoice. */
    public String getInvQty() {
        // For example, 10 ordered with 4 still to invoice shows 6.
        return qty(fulfill.getQty() - fulfill.getOutQty2());
    }

    public String getOutQty1() {
        return qty(fulfill.getOutQty1());
    }

    public String getOutQty2() {
        return qty(fulfill.getOutQty2());
    }

    /** What is still outstanding, for the chart. */
    public double getOutQtyValue() {
        // The raw number, unlike getOutQtyText, which formats the same value with its unit.
        return fulfill.getOutQty1();
    }

    public String getOutQtyText() {
        return qty(fulfill.getOutQty1());
    }

    public String getCliCode() {
        return text(fulfill.getCliCode());
    }

    public String getCliDesc() {
        return text(fulfill.getCliDesc());
    }

    public String getStaffCode() {
        return text(fulfill.getStaffCode());
    }

    public String getStaffDesc() {
        return text(fulfill.getStaffDesc());
    }

    public List<ProPhoto> getPhotoList() {
        // A new list is built, so the placeholder below never enters the record's own list; an
        // empty or null photo list gets one blank ProPhoto, so the result always holds at least
        // one item.
        List<ProPhoto> photos = fulfill.getProPhoto() == null ? new ArrayList<>() : new ArrayList<>(fulfill.getProPhoto());
        if (photos.isEmpty()) photos.add(new ProPhoto());
        return photos;
    }

    public List<User> getUserList() {
        // A null user list becomes a new empty list.
        return fulfill.getUser() == null ? new ArrayList<>() : fulfill.getUser();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
