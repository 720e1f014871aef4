/*
 * Declares the calls the sales order's lines tab and rows make on their presenter. Most defaults
 * are aliases forwarding a row's call to the presenter's own handler or getter under another name,
 * so the change logic stays in the on...Changed handlers. The edit switches, currency and price
 * decimals come from the order model instead, read from its display and module settings.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;

import java.util.List;

/**
 * The sales order's lines tab presenter (SalesOrderFooterPresenter) as the tab and its rows
 * (SOFooterFragment, SOFooterAdapter) call it: a row's qty, unit, price, discount, removal and
 * descriptions go to the presenter's change handlers.
 */
public interface SOFooterPresenter {
    SalesOrderModel getOrderModel();

    void showErrorMessage(int code, String message);

    void onUnitChanged(SalesOrderFooter footer, String unit);

    void onPriceChanged(SalesOrderFooter footer, double price);

    void onDiscountChanged(SalesOrderFooter footer, double discount);

    void onQtyChanged(SalesOrderFooter footer, double qty);

    void onFooterRemoved(SalesOrderFooter footer);

    void notifyItemChanged(int position, String field);

    void editSpecialRemarks(int position, String html);

    void editDetailedDesc(int position, String html);

    String getCurrencyCode();

    int getQtyDecimals();

    int getAmountDecimals();

    List<SalesOrderFooter> getFooters();

    boolean isPriceInclusive();

    boolean isShowDiscount();

    boolean isShowProduct();

    boolean isTaxEditable();

    String formatAmount(double amount);

    String formatPrice(double price);

    String formatRate(double rate);

    String formatDiscount(double rate);

    default List<SalesOrderFooter> getFooterList() {
        return getFooters();
    }

    default String formatQty(double qty) {
        // Formats with the presenter's qty decimals, while prices, amounts and rates go through
        // the presenter's own format methods.
        return NumberRounding.formatNumber(qty, getQtyDecimals());
    }

    default String formatUnitPrice(double price) {
        return formatPrice(price);
    }

    default boolean isDiscountVisible() {
        return isShowDiscount();
    }

    default boolean isProductCodeVisible() {
        return isShowProduct();
    }

    default boolean isUnitPriceEditable() {
        // With no display setting loaded, price editing is allowed; only a loaded header can
        // forbid it.
        AppSettingHeader header = getOrderModel().getDisplaySetting();
        return header == null || header.isEditPrice();
    }

    default boolean isDiscountEditable() {
        // Same rule as the price: no header means discounts are editable.
        AppSettingHeader header = getOrderModel().getDisplaySetting();
        return header == null || header.isEditDisc();
    }

    default String getCurrency() {
        return getOrderModel().getCurrency();
    }

    default int getQtyDecimalPlaces() {
        return getQtyDecimals();
    }

    default int getPriceDecimalPlaces() {
        // Read from the order's module setting, not from a presenter getter as the qty decimals
        // are.
        return NumberRounding.getUnitPriceDecimal(getOrderModel().getModuleSetting());
    }

    default void updateUnit(SalesOrderFooter footer, String unitCode) {
        // Each edit or removal default goes straight to the matching handler; change the handler,
        // not these, to change what an edit does.
        onUnitChanged(footer, unitCode);
    }

    default void updateQty(SalesOrderFooter footer, double qty) {
        onQtyChanged(footer, qty);
    }

    default void updateUnitPrice(SalesOrderFooter footer, double price) {
        onPriceChanged(footer, price);
    }

    default void updateDiscount(SalesOrderFooter footer, double discount) {
        onDiscountChanged(footer, discount);
    }

    default void removeItem(SalesOrderFooter footer) {
        onFooterRemoved(footer);
    }
}
