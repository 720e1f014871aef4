package com.zaldator.m18mobile;

/**
 * Views that show search results page by page; these names say the same as BaseView3's.
 */
public interface ResultView extends BaseView3 {

    /** Nothing was found. */
    default void dismiss() {
        onEmpty();
    }

    /** The first page is shown; enabled: more may be loaded. */
    default void setLoadingEnabled(boolean enabled) {
        onLoadSuccess(enabled);
    }

    /** A further page is shown; enabled: it was the last. */
    default void setSearchEnabled(boolean enabled) {
        onLoadMoreSuccess(enabled);
    }

    default void showMessage(String message) {
        onError(message);
    }
}
