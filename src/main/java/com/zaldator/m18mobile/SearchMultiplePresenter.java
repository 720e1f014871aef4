/*
 * Both search and loadMore go through load, which fetches on the io scheduler and shows the page
 * on the main thread. The page field moves only when a page arrives, so loadMore after a failure
 * asks for the same page again. submit hands the ticked records to the request, then closes the
 * view.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs a FragmentRequest's paged search for a SearchMultipleView and hands the ticked records back
 * through the request. Pages count from 1.
 */
public class SearchMultiplePresenter<T extends SearchBean> implements BasePresenter {
    public SearchMultipleView<T> view;
    public FragmentRequest<T> request;
    /**
     * The last page that loaded. It stays 1 until a later page succeeds.
     */
    public int page = 1;

    public SearchMultiplePresenter(SearchMultipleView<T> view, FragmentRequest<T> request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public String getTitle() {
        return request.label;
    }

    public boolean canAdd() {
        return false;
    }

    public boolean canSearch() {
        return true;
    }

    public boolean isBottomView() {
        return false;
    }

    /** Records this request starts with ticked. */
    public List<T> getCheckedData() {
        return request.getResults();
    }

    /** Nothing to create in a multi-select lookup (canAdd is false). */
    public void add() {
    }

    public void search(String keyword) {
        load(keyword, 1);
    }

    public void loadMore(String keyword) {
        // For example, after page 2 has loaded this asks for page 3.
        load(keyword, page + 1);
    }

    public void submit(List<T> checked) {
        request.publishResults(checked);
        view.close();
    }

    public void load(String keyword, int pageNo) {
        request.requestPage(keyword, pageNo)
                .compose(view.getProviderHelper().<List<T>>ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // This is set in the success handler only, so an error leaves the page count
                    // unchanged.
                    page = pageNo;
                    boolean more = request.hasMorePages(list.size());
                    // A later page is appended even when it is empty. Only an empty first page
                    // shows the empty state.
                    if (pageNo > 1) {
                        view.appendData(list, more);
                    } else if (list.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showData(list, more);
                    }
                }, error -> view.showError(error.getMessage()));
    }
}
