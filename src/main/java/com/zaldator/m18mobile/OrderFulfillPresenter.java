/*
 * Loads pages of open order lines for the fulfilment tab and keeps them in fulfillList. The filter
 * holds both the user's criteria and the current page number. refresh asks for page 1 and replaces
 * the list, while loadMore asks for the following page and appends it. Both go through
 * requestPage, which picks the delivery query for the customer module and the purchase order query
 * otherwise, turns the reply's "data" array into OrderFulfill objects, ties the request to the
 * view's lifecycle and delivers results on the main thread. Results and failures reach the screen
 * through the OrderFulfillView callbacks.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.OrderFulfill;
import com.zaldator.m18erpcore.model.filter.OrderFulfillFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The order fulfilment tab's list: open sales orders (customers, by ETD) or purchase orders
 * (vendors, by ETA) of the ticked clients, or of clients matching the typed text when none is
 * ticked, by product, order dates, ETD/ETA dates and close status, sorted, 20 a page.
 */
public class OrderFulfillPresenter {

    /**
     * A reply holding at least this many lines is taken to mean another page may follow.
     */
    public static final int PAGE_SIZE = 20;

    public OrderFulfillView view;
    public OrderFulfillFilter filter = new OrderFulfillFilter();
    public List<OrderFulfill> fulfillList = new ArrayList<>();

    public OrderFulfillPresenter(OrderFulfillView view) {
        this.view = view;
    }

    public ModuleSelection getModuleSelection() {
        return view.getConfig(ModuleSelection.class);
    }

    public ModuleNode getModuleNode() {
        return getModuleSelection().getModuleNode();
    }

    public ModuleSetting getModuleSetting(long beId) {
        return getModuleSelection().findModuleSetting(beId);
    }

    public List<OrderFulfill> getFulfillList() {
        return fulfillList;
    }

    /** The client text can be typed only while no client is ticked on the first tab. */
    public boolean isClientEditable() {
        List<Long> ids = getModuleSelection().getClientIds();
        return ids == null || ids.isEmpty();
    }

    /** The ticked clients, shown in place of the client text. */
    public String getCurrentClient() {
        return getModuleSelection().getClientsText();
    }

    public String getClient() {
        return filter.getClientKeywords();
    }

    public void setClient(String client) {
        filter.setClientKeywords(client);
    }

    public String getProduct() {
        return filter.getProductKeywords();
    }

    public void setProduct(String product) {
        filter.setProductKeywords(product);
    }

    public String getStartDate() {
        return filter.getStartDate();
    }

    public void setStartDate(String date) {
        filter.setStartDate(date);
    }

    public String getEndDate() {
        return filter.getEndDate();
    }

    public void setEndDate(String date) {
        filter.setEndDate(date);
    }

    public String getStartEtDate() {
        return filter.getStartEtDate();
    }

    public void setStartEtDate(String date) {
        filter.setStartEtDate(date);
    }

    public String getEndEtDate() {
        return filter.getEndEtDate();
    }

    public void setEndEtDate(String date) {
        filter.setEndEtDate(date);
    }

    public String getCloseStatus() {
        return filter.getCloseStatus();
    }

    public void setCloseStatus(String closeStatus) {
        filter.setCloseStatus(closeStatus);
    }

    public String getSortType() {
        return filter.getSortType();
    }

    public void setSortType(String sortType) {
        filter.setSortType(sortType);
    }

    public void refresh() {
        // Reset before the request, so a later loadMore counts on from page 1.
        filter.setPageNum(1);
        requestPage(1).subscribe(list -> {
            fulfillList = list;
            if (fulfillList.isEmpty()) {
                view.onLoadEmpty();
            } else {
                // For example, 20 lines give hasNext true and 7 lines give false.
                view.onRefreshSuccess(list.size() >= PAGE_SIZE);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // Cleared on failure, so the list no longer holds lines from an earlier query.
                fulfillList = new ArrayList<>();
                view.onLoadError(throwable.getMessage());
            }
        });
    }

    public void loadMore() {
        // The filter's page number is moved on only in the success handler, so after a failed load
        // the next loadMore asks for the same page again.
        int next = filter.getPageNum() + 1;
        requestPage(next).subscribe(list -> {
            filter.setPageNum(next);
            fulfillList.addAll(list);
            // isEnd is true when fewer than 20 lines came back; for example, 5 lines give true and
            // a full 20 give false.
            view.onLoadMoreSuccess(list.size() < PAGE_SIZE);
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the view is first told that this was not the end and is then given
                // the error message.
                view.onLoadMoreSuccess(false);
                view.onLoadError(throwable.getMessage());
            }
        });
    }

    public Observable<List<OrderFulfill>> requestPage(int page) {
        // Ticked clients win: when any are ticked, their ids are sent and the typed client text is
        // replaced by ""; otherwise the ids are null and the text is sent.
        List<Long> clientIds = isClientEditable() ? null : getModuleSelection().getClientIds();
        String clientText = isClientEditable() ? filter.getClientKeywords() : "";
        List<Long> beIds = getModuleSelection().getBeIds();
        Observable<JSONObject> request;
        // The sales query gets the close status as a number from parseStatus, while the purchase
        // query below gets the filter's string as it stands.
        if (getModuleNode() == ModuleNode.CUSTOMER) {
            request = BusinessApi.queryDeliveryList(beIds, clientIds, clientText, filter.getProductKeywords(),
                    filter.getStartDate(), filter.getEndDate(), filter.getStartEtDate(), filter.getEndEtDate(),
                    parseStatus(filter.getCloseStatus()), filter.getSortType(), page, false);
        } else {
            request = BusinessApi.queryPurchaseOrders(beIds, clientIds, clientText, filter.getProductKeywords(),
                    filter.getStartDate(), filter.getEndDate(), filter.getStartEtDate(), filter.getEndEtDate(),
                    filter.getCloseStatus(), filter.getSortType(), page, false);
        }
        return request.map(json -> {
                    // A reply without "data" gives an empty list, which refresh then reports
                    // through onLoadEmpty.
                    JSONArray data = json.getJSONArray("data");
                    return data == null ? new ArrayList<OrderFulfill>() : JSON.parseArray(data.toJSONString(), OrderFulfill.class);
                })
                .compose(view.getProviderHelper().<List<OrderFulfill>>bindToLifecycle())
                .compose(RxSchedulers.<List<OrderFulfill>>ioToMain());
    }

    /** The status value of the list ("0" open, "1" closed, "2" all); all when unreadable. */
    public static int parseStatus(String closeStatus) {
        // A null status throws NullPointerException and non-numeric text throws
        // NumberFormatException; both are RuntimeExceptions, so both give 2. For example, " 1 "
        // gives 1 and "abc" gives 2, while any other integer such as "5" is returned as it is.
        try {
            return Integer.parseInt(closeStatus.trim());
        } catch (RuntimeException e) {
            return 2;
        }
    }
}
