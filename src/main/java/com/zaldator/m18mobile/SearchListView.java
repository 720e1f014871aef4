package com.zaldator.m18mobile;

import android.view.View;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

/**
 * A searchable list that shows what its SearchPresenter finds. canLoadMore tells the list whether
 * scrolling to the end may ask for another page.
 */
public interface SearchListView<T extends SearchBean> extends BaseView {

    /** The panel that slides in when the list is shown in the bottom view. */
    View getSelectorView();

    /** A first page of results. */
    void showResults(List<T> data, boolean canLoadMore);

    /** A further page, added under the rows already shown. */
    void appendData(List<T> data, boolean canLoadMore);

    /** A first page of results in which a single row counts as picked. */
    void showData(List<T> data, boolean canLoadMore);

    void showError(String reason);

    void showEmpty();

    void goBack();

    boolean isInBottomView();

    /** What follows a pick; a plain list goes back to the screen that opened it. */
    default void onNextAction() {
        goBack();
    }
}
