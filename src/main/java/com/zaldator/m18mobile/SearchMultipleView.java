package com.zaldator.m18mobile;

import android.view.View;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

/**
 * A searchable list whose rows are ticked and handed back together.
 */
public interface SearchMultipleView<T extends SearchBean> extends BaseView {

    /** The panel that slides in when the list is shown in the bottom view. */
    View getBottomView();

    /** A first page of results. */
    void showData(List<T> data, boolean hasMore);

    /** A further page, added under the rows already shown. */
    void appendData(List<T> data, boolean hasMore);

    void showError(String msg);

    void showEmpty();

    void close();

    boolean isBottomView();
}
