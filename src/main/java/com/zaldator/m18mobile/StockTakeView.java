package com.zaldator.m18mobile;

/**
 * The stock take form (StockTakeFragment): what its presenter asks of it (IStockTakeView), with
 * the form's own refreshes of the header and of its two tabs.
 */
public interface StockTakeView extends IStockTakeView {
    StockTakePresenter getPresenter();

    void refreshAll();

    void refreshViews();

    void bindListeners();

    void hideActions();

    void showActions();
}
