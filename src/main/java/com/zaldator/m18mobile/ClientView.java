package com.zaldator.m18mobile;

/**
 * The client list tab of the enquiry screen.
 */
public interface ClientView extends BaseView {
    void showError(String message);

    void refreshViews();

    /** The first page arrived; hasMore: a further page may exist. */
    void onDataLoaded(boolean hasMore);

    /** A further page arrived; isLastPage: it was the last. */
    void onLoadMoreFinished(boolean isLastPage);

    void showEmpty();
}
