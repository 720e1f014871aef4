package com.zaldator.m18mobile;

/**
 * The order history tab: document lines of the clients, first page and further pages.
 */
public interface OrderHistoryView extends BaseView {
    /** The first page arrived; loadMore: a further page may exist. */
    void onHistoryLoaded(boolean loadMore);

    void onHistoryEmpty();

    void onHistoryError(String message);

    /** A further page arrived; isLastPage: it was the last. */
    void onLoadMoreResult(boolean isLastPage);
}
