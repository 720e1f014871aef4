package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * A lookup that a screen opens as a child fragment; the results go back to the requester, known
 * by its hash.
 */
public abstract class FragmentRequest<T extends SearchBean> {
    public String requestTag;
    public int requesterHash;

    public FragmentRequest(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setRequesterHash(int requesterHash) {
        this.requesterHash = requesterHash;
    }

    public abstract BaseMobileFragment createFragment();
}
