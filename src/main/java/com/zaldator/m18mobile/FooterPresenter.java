package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;

import java.util.List;

/**
 * The purchase order's lines tab presenter (PurchaseOrderPresenter2) as the tab and its rows
 * (POFooterFragment, POFooterAdapter) call it: a row's qty, unit, price, discount and removal go to
 * the presenter's change handlers.
 */
public interface FooterPresenter {
    PurchaseOrderPresenter getOrderData();

    /** The currency the amounts are shown in. */
    String getCurrencySymbol();

    /** The unit price's decimals. */
    int getDecimalPlaces();

    List<PurchaseOrderFooter> getFooterList();

    int getQtyDecimalPlaces();

    void showMessage(int type, String message);

    String formatAmount(double number);

    String formatPrice(double price);

    String formatPercent(double number);

    String formatQty(double number);

    boolean isTaxEnabled();

    boolean isDiscountVisible();

    boolean isProductCodeVisible();

    boolean isEditable();

    void changeDiscount(PurchaseOrderFooter footer, double value);

    void changeUnit(PurchaseOrderFooter footer, String unit);

    void changeUnitPrice(PurchaseOrderFooter footer, double value);

    void changeQty1(PurchaseOrderFooter footer, double value);

    void removeFooter(PurchaseOrderFooter footer);

    void editDetailedDesc(int position, String html);

    default List<PurchaseOrderFooter> getFooter() {
        return getFooterList();
    }

    default int getQtyDecimal() {
        return getQtyDecimalPlaces();
    }

    default int getUnitPriceDecimal() {
        return getDecimalPlaces();
    }

    default String formatUnitPrice(double price) {
        return formatPrice(price);
    }

    default String formatDiscount(double discount) {
        return formatPercent(discount);
    }

    default boolean isUnitPriceEditable() {
        AppSettingHeader header = getOrderData().getDisplaySetting();
        return header == null || header.isEditPrice();
    }

    default boolean isDiscountEditable() {
        AppSettingHeader header = getOrderData().getDisplaySetting();
        return header == null || header.isEditDisc();
    }

    default void updateQuantity(PurchaseOrderFooter footer, double qty) {
        changeQty1(footer, qty);
    }

    default void updateUnit(PurchaseOrderFooter footer, String unitCode) {
        changeUnit(footer, unitCode);
    }

    default void updateUnitPrice(PurchaseOrderFooter footer, double price) {
        changeUnitPrice(footer, price);
    }

    default void updateDiscount(PurchaseOrderFooter footer, double discount) {
        changeDiscount(footer, discount);
    }

    default void removeItem(PurchaseOrderFooter footer) {
        removeFooter(footer);
    }
}
