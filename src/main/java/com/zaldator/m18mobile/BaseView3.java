package com.zaldator.m18mobile;

/**
 * A screen listing search results page by page.
 */
public interface BaseView3 extends BaseView {
    void onError(String errMsg);

    void onEmpty();

    /** The first page arrived; hasMore: a further page may exist. */
    void onLoadSuccess(boolean hasMore);

    /** A further page arrived; noMore: it was the last. */
    void onLoadMoreSuccess(boolean noMore);
}
