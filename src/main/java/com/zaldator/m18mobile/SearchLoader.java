package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * A paged search that a screen opens as a child fragment; the pick goes back to the requester,
 * known by its hash.
 */
public abstract class SearchLoader<T extends SearchBean> {
    public String label;
    public int requesterHash;

    public SearchLoader(String label) {
        this.label = label;
    }

    public void setRequesterHash(int requesterHash) {
        this.requesterHash = requesterHash;
    }

    public abstract BaseMobileFragment createFragment();
}
