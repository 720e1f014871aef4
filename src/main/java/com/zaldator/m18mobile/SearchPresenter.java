package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * Drives a SearchListView: what the screen offers (title, add, scan, search box), the paged
 * search, and what a pick or a scanned code does.
 */
public interface SearchPresenter<T extends SearchBean> extends BasePresenter {

    boolean isInBottomView();

    String getTitle();

    boolean canAdd();

    boolean canScan();

    boolean isSearchEnabled();

    void onAddClick();

    /** Searches from the first page. */
    void search(String keyword);

    /** Asks for the page after the last one shown. */
    void loadMore(String keyword);

    void onItemClick(T item);

    /** A code read by the scanner is searched; a single match counts as picked. */
    void onScanResult(String code);
}
