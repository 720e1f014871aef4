package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Provides pages by their ids.
 */
public interface PageProvider {
    /**
     * Returns the list of page IDs.
     */
    @NonNull
    List<Integer> getPageIds();

    /** Fetches the page with the given id. */
    @NonNull
    ExecutableFuture<Page> getPage(int pageId);
}
