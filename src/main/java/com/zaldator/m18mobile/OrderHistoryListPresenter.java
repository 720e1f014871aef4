/*
 * Loads pages of document lines for the order history tab and keeps them in histories, which
 * getOrderHistory returns. It serves the PurchaseOrderView2 getters and setters straight from the
 * filter, which holds both the user's criteria and the current page number. loadFirstPage replaces
 * histories with page 1, while loadNextPage appends the following page. Both use requestPage,
 * which calls the customer or vendor document query according to the module node, parses the
 * reply's "data" array into OrderHistory objects, binds the request to the view's lifecycle and
 * delivers results on the main thread.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.OrderHistory;
import com.zaldator.m18erpcore.model.filter.OrderHistoryFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The order history tab's list: the sales (customers) or purchase (vendors) document lines of the
 * ticked clients, or of clients matching the typed text when none is ticked, filtered by product
 * and date and sorted, 20 a page.
 */
public class OrderHistoryListPresenter implements PurchaseOrderView2 {

    /**
     * A reply holding at least this many lines means another page may follow.
     */
    public static final int PAGE_SIZE = 20;

    public OrderHistoryView view;
    public OrderHistoryFilter filter = new OrderHistoryFilter();
    public List<OrderHistory> histories = new ArrayList<>();

    public OrderHistoryListPresenter(OrderHistoryView view) {
        this.view = view;
    }

    public ModuleSelection getModuleSelection() {
        return view.getConfig(ModuleSelection.class);
    }

    @Override
    public ModuleNode getModuleNode() {
        return getModuleSelection().getModuleNode();
    }

    @Override
    public String getStartDate() {
        return filter.getStartDate();
    }

    @Override
    public void setStartDate(String startDate) {
        filter.setStartDate(startDate);
    }

    @Override
    public String getEndDate() {
        return filter.getEndDate();
    }

    @Override
    public void setEndDate(String endDate) {
        filter.setEndDate(endDate);
    }

    @Override
    public String getSortType() {
        return filter.getSortType();
    }

    @Override
    public void setSortType(String sortType) {
        filter.setSortType(sortType);
    }

    @Override
    public String getClientKeywords() {
        return filter.getClientKeywords();
    }

    @Override
    public void setClientKeywords(String clientKeywords) {
        filter.setClientKeywords(clientKeywords);
    }

    @Override
    public String getProductKeywords() {
        return filter.getProductKeywords();
    }

    @Override
    public void setProductKeywords(String productKeywords) {
        filter.setProductKeywords(productKeywords);
    }

    /** The ticked clients, shown in place of the client text. */
    @Override
    public String getTickedClientsText() {
        return getModuleSelection().getClientsText();
    }

    /** The client text can be typed only while no client is ticked on the first tab. */
    @Override
    public boolean isClientTextEditable() {
        // A null id list and an empty one both count as no client ticked.
        List<Long> ids = getModuleSelection().getClientIds();
        return ids == null || ids.isEmpty();
    }

    @Override
    public List<OrderHistory> getOrderHistory() {
        return histories;
    }

    @Override
    public ModuleSetting getModuleSetting(long beId) {
        return getModuleSelection().findModuleSetting(beId);
    }

    /** Loads the first page. */
    @Override
    public void loadFirstPage() {
        // Reset before the request, so a later loadNextPage counts on from page 1.
        filter.setPageNum(1);
        requestPage(1).subscribe(list -> {
            histories = list;
            if (histories.isEmpty()) {
                view.onHistoryEmpty();
            } else {
                // For example, 20 lines give loadMore true and 9 lines give false.
                view.onHistoryLoaded(list.size() >= PAGE_SIZE);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // Cleared on failure, so the tab no longer holds lines from an earlier query.
                histories = new ArrayList<>();
                view.onHistoryError(throwable.getMessage());
            }
        });
    }

    /** Loads the next page. */
    @Override
    public void loadNextPage() {
        // The filter's page number changes only in the success handler, so a failed load leaves it
        // and the next call asks for the same page again.
        int next = filter.getPageNum() + 1;
        requestPage(next).subscribe(list -> {
            filter.setPageNum(next);
            histories.addAll(list);
            // isLastPage is true when fewer than 20 lines came back; for example, 12 lines give
            // true.
            view.onLoadMoreResult(list.size() < PAGE_SIZE);
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the view is first told that this was not the last page and is then
                // given the error message.
                view.onLoadMoreResult(false);
                view.onHistoryError(throwable.getMessage());
            }
        });
    }

    public Observable<List<OrderHistory>> requestPage(int page) {
        // The ids are null when no client is ticked; unlike the fulfilment tab, the typed client
        // keywords are sent in both cases.
        List<Long> clientIds = isClientTextEditable() ? null : getModuleSelection().getClientIds();
        List<Long> beIds = getModuleSelection().getBeIds();
        // The customer module asks for sales documents and any other module asks for vendor
        // documents; the two queries take their arguments in different orders.
        Observable<JSONObject> request = getModuleNode() == ModuleNode.CUSTOMER
                ? BusinessApi.queryCustomerDocuments(beIds, clientIds, filter.getClientKeywords(), 0, filter.getProductKeywords(),
                        filter.getStartDate(), filter.getEndDate(), filter.getSortType(), page, false)
                : BusinessApi.queryVendorDocuments(beIds, clientIds, filter.getClientKeywords(), filter.getProductKeywords(), 0,
                        filter.getStartDate(), filter.getEndDate(), filter.getSortType(), page, false);
        return request.map(json -> {
                    // A reply without "data" gives an empty list, which loadFirstPage reports
                    // through onHistoryEmpty.
                    JSONArray data = json.getJSONArray("data");
                    return data == null ? new ArrayList<OrderHistory>() : JSON.parseArray(data.toJSONString(), OrderHistory.class);
                })
                .compose(view.getProviderHelper().<List<OrderHistory>>bindToLifecycle())
                .compose(RxSchedulers.<List<OrderHistory>>ioToMain());
    }
}
