/*
 * Connects a search list screen to a SearchLoader. search, loadMore and onScanResult all go
 * through load, which fetches a page off the main thread and hands the rows to the view, choosing
 * the method by page number, emptiness and whether a scan started the load. The page field is the
 * state shared between calls, and loadMore counts on from it. init gives the loader its host
 * activity when the view is a fragment inside an M18Activity.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.model.searchbean.base.SearchBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs a SearchLoader's paged search for a SearchListView and hands a pick back through the
 * loader. Pages count from 1.
 */
public class LookupSearchPresenter<T extends SearchBean> implements SearchPresenter<T> {
    public SearchListView<T> view;
    public SearchLoader<T> loader;
    public int page = 1;

    public LookupSearchPresenter(SearchListView<T> view, SearchLoader<T> loader) {
        this.view = view;
        this.loader = loader;
    }

    @Override
    public void init(Bundle bundle) {
        // Otherwise the loader's host stays unchanged.
        if (view instanceof Fragment && ((Fragment) view).getActivity() instanceof M18Activity) {
            loader.host = (M18Activity) ((Fragment) view).getActivity();
        }
    }

    @Override
    public boolean isInBottomView() {
        return false;
    }

    @Override
    public String getTitle() {
        return loader.label;
    }

    @Override
    public boolean canAdd() {
        return loader.canCreate();
    }

    @Override
    public boolean canScan() {
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public void onAddClick() {
        loader.openCreatePage();
    }

    @Override
    public void search(String keyword) {
        load(keyword, 1, false);
    }

    @Override
    public void loadMore(String keyword) {
        // Asks for the page after the last one that arrived, using the keyword passed now. While
        // an earlier load is still in flight, page still holds the older number.
        load(keyword, page + 1, false);
    }

    @Override
    public void onScanResult(String code) {
        // A scanned code is searched like typed text, but a non-empty first page goes to showData
        // instead of showResults.
        load(code, 1, true);
    }

    @Override
    public void onItemClick(T item) {
        loader.onItemSelected(item);
        // The loader handles the pick first, for example by posting it, and only then does the
        // view move on.
        view.onNextAction();
    }

    /**
     * A first page replaces the list (or shows the empty view); a later page is appended. The page
     * number is kept only once its rows have arrived.
     */
    public void load(String keyword, int pageNo, boolean pickSingle) {
        loader.search(keyword, pageNo)
                .compose(view.getProviderHelper().<List<T>>ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    page = pageNo;
                    // Decided from the row count alone: for example, with LookupParams, 20 rows
                    // means another page may follow.
                    boolean more = loader.hasMorePages(list.size());
                    // Page number is checked before emptiness, so an empty later page goes to
                    // appendData and never to showEmpty, and the rows already listed stay.
                    if (pageNo > 1) {
                        view.appendData(list, more);
                    } else if (list.isEmpty()) {
                        view.showEmpty();
                    } else if (pickSingle) {
                        view.showData(list, more);
                    } else {
                        view.showResults(list, more);
                    }
                }, error -> view.showError(error.getMessage()));
    }
}
