package com.zaldator.m18mobile;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * A paged search that a screen opens as a child fragment; the pick goes back to the requester,
 * known by its hash (tag), which the subclass puts on the event it posts.
 */
public abstract class SearchLoader<T extends SearchBean> {
    /** The title of the search screen. */
    public String label;
    /** The hash of the screen that opened the search. */
    public int tag;
    /** The activity showing the search, for a create page opened from it. */
    public M18Activity host;

    public SearchLoader(String label) {
        this.label = label;
    }

    public void setRequesterHash(int requesterHash) {
        this.tag = requesterHash;
    }

    /** One page (from 1) of the records matching the keyword. */
    public abstract Observable<List<T>> search(String keyword, int page);

    /** Whether a page holding this many rows may be followed by another. */
    public abstract boolean hasMorePages(int size);

    /** Hands the picked record back to the requester. */
    public abstract void onItemSelected(T item);

    public boolean canCreate() {
        return false;
    }

    /** Opens the page that creates a new record; only called when canCreate() is true. */
    public void openCreatePage() {
    }

    public BaseMobileFragment createFragment() {
        SearchFragment<T> fragment = new SearchFragment<>();
        fragment.setPresenter(new LookupSearchPresenter<>(fragment, this));
        return fragment;
    }
}
