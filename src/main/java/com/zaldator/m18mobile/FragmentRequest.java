package com.zaldator.m18mobile;

import com.zaldator.m18base.fragment.SearchMultipleFragment;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * A multi-select lookup that a screen opens as a child fragment; the ticked records go back to
 * the requester, known by its hash (requestTag), which the subclass puts on the event it posts.
 */
public abstract class FragmentRequest<T extends SearchBean> {
    /** The title of the search screen. */
    public String label;
    /** The hash of the screen that opened the lookup. */
    public int requestTag;

    public FragmentRequest(String label) {
        this.label = label;
    }

    public void setRequesterHash(int requesterHash) {
        this.requestTag = requesterHash;
    }

    /** One page (from 1) of the records matching the keyword. */
    public abstract Observable<List<T>> requestPage(String keyword, int page);

    /** The records shown as ticked when the lookup opens. */
    public abstract List<T> getResults();

    /** Hands the ticked records back to the requester. */
    public abstract void publishResults(List<T> data);

    /** Whether a page holding this many rows may be followed by another. */
    public abstract boolean hasMorePages(int size);

    public BaseMobileFragment createFragment() {
        SearchMultipleFragment<T> fragment = new SearchMultipleFragment<>();
        fragment.setPresenter(new SearchMultiplePresenter<>(fragment, this));
        return fragment;
    }
}
