/*
 * Searches products by the keyword and sort stored in the screen's ProductEnquiryConfig, one page
 * of 20 at a time, with stock as at today. reloadProducts replaces the list from page 1, and
 * loadNextPage appends the next page; both report to the ResultView. requestPage builds the shared
 * request, parses the data array into Products, and binds the call to the view's lifecycle with
 * results on the main thread.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.m18erpcore.model.product.Product;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Product search: by keyword (typed or scanned) and sort, stock as at today, 20 a page.
 */
public class ProductEnquiryPresenter implements BasePresenter {

    public static final int PAGE_SIZE = 20;

    public ResultView view;
    public int page = 1;
    public List<Product> products = new ArrayList<>();

    public ProductEnquiryPresenter(ResultView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public ProductEnquiryConfig getConfig() {
        return view.getConfig(ProductEnquiryConfig.class);
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getSearchKeyword() {
        return getConfig().getKeyword();
    }

    public void setKeyword(String keyword) {
        getConfig().setKeyword(keyword);
    }

    public String getSortType() {
        return getConfig().getSortType();
    }

    public void setSortType(String sortType) {
        getConfig().setSortType(sortType);
    }

    public void reloadProducts() {
        // page is reset here, so a later loadNextPage asks for page 2.
        page = 1;
        requestPage(1).subscribe(list -> {
            products = list;
            if (products.isEmpty()) {
                view.onEmpty();
            } else {
                // The flag is true when the page came back full (20 or more rows), the only case
                // where another page can exist.
                view.onLoadSuccess(list.size() >= PAGE_SIZE);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                products = new ArrayList<>();
                view.onError(throwable.getMessage());
            }
        });
    }

    public void loadNextPage() {
        requestPage(page + 1).subscribe(list -> {
            // page advances only after a successful load, so a failed next page is requested again
            // with the same number.
            page++;
            products.addAll(list);
            // Here the flag is true when fewer than 20 rows came back, meaning the end was
            // reached; for example, 7 rows pass true.
            view.onLoadMoreSuccess(list.size() < PAGE_SIZE);
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                view.onLoadMoreSuccess(false);
                view.onError(throwable.getMessage());
            }
        });
    }

    public Observable<List<Product>> requestPage(int pageNum) {
        // The keyword and sort are read from the config on every call, so a change takes effect at
        // the next request.
        return BusinessApi.queryByKeywordAsAt(null, getSearchKeyword(), DateUtil.getCurrentDate("yyyy-MM-dd"), getSortType(), pageNum, false)
                .map(json -> {
                    JSONArray data = json.getJSONArray("data");
                    return data == null ? new ArrayList<Product>() : JSON.parseArray(data.toJSONString(), Product.class);
                })
                .compose(view.getProviderHelper().<List<Product>>bindToLifecycle())
                .compose(RxSchedulers.<List<Product>>ioToMain());
    }
}
