package com.zaldator.m18mobile;

/**
 * The order fulfilment screens: the tab's list hears its pages here; the detail screen shows one
 * line and hears nothing.
 */
public interface OrderFulfillView extends BaseView {
    /** The first page arrived; hasNext: a further page may exist. */
    default void onRefreshSuccess(boolean hasNext) {
    }

    /** A further page arrived; isEnd: it was the last. */
    default void onLoadMoreSuccess(boolean isEnd) {
    }

    default void onLoadError(String message) {
    }

    default void onLoadEmpty() {
    }
}
