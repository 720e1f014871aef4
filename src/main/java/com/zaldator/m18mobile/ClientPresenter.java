/*
 * Holds the keyword, the sort and the last loaded page, and loads customers or vendors through
 * BusinessApi depending on the module node. loadData starts again at page 1 and replaces the list.
 * loadMoreData asks for the next page and appends it only when the request succeeds. Every parsed
 * page is ticked from ModuleSelection's client ids, and each tick change writes the selection back
 * to ModuleSelection.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.model.client.Client;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The client list: customers or vendors by keyword and sort, 20 a page. Ticked clients are kept in
 * ModuleSelection, where the order history and fulfilment tabs read them.
 */
public class ClientPresenter implements BasePresenter {

    public static final int PAGE_SIZE = 20;

    public ClientView view;
    /**
     * The keyword and the sort are never null, because the setters turn null into "".
     */
    public String keyword = "";
    public String sortType = "";
    /**
     * This is the 1-based number of the last page that loaded successfully.
     */
    public int page = 1;
    public List<Client> clients = new ArrayList<>();

    public ClientPresenter(ClientView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public ModuleSelection getModuleSelection() {
        return view.getConfig(ModuleSelection.class);
    }

    public ModuleNode getModuleNode() {
        return getModuleSelection().getModuleNode();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType == null ? "" : sortType;
    }

    public List<Client> getClients() {
        return clients;
    }

    /** True when there are clients and every one of them is ticked. */
    public boolean isSelectAll() {
        if (clients.isEmpty()) return false;
        for (Client client : clients) {
            if (!client.isChecked()) return false;
        }
        return true;
    }

    public void setSelectAll(boolean selectAll) {
        // Besides ticking or unticking every row, this replaces the whole selection with the
        // current rows or with nothing. Clients selected earlier that are not in the list are
        // dropped.
        for (Client client : clients) {
            client.setChecked(selectAll);
        }
        List<Client> selected = new ArrayList<>();
        if (selectAll) selected.addAll(clients);
        getModuleSelection().setClients(selected);
    }

    public void selectClient(Client client, boolean check) {
        client.setChecked(check);
        // The selection is rebuilt without this client's id and the client is then added back if
        // ticked, so it never appears twice. For example, [A, B] with A unticked becomes [B], and
        // then ticking C gives [B, C].
        List<Client> selected = new ArrayList<>();
        if (getModuleSelection().getClients() != null) {
            for (Client c : getModuleSelection().getClients()) {
                if (c.getId() != client.getId()) selected.add(c);
            }
        }
        if (check) selected.add(client);
        getModuleSelection().setClients(selected);
    }

    public void loadData() {
        // The page is reset before the request, so a later loadMoreData asks for page 2.
        page = 1;
        requestPage(page).subscribe(list -> {
            clients = list;
            if (clients.isEmpty()) {
                view.showEmpty();
            } else {
                // A full page of 20 rows means more may exist; a page of 13 means the list is
                // complete.
                view.onDataLoaded(clients.size() >= PAGE_SIZE);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // After a failure the list is cleared, so it does not keep rows from an earlier
                // search.
                clients = new ArrayList<>();
                view.showError(throwable.getMessage());
            }
        });
    }

    public void loadMoreData() {
        requestPage(page + 1).subscribe(list -> {
            // The page number goes up only on success, so a retry after an error asks for the same
            // page again.
            page++;
            clients.addAll(list);
            // A page shorter than 20 rows is the last one. A full page is not, even if the next
            // page turns out to be empty.
            view.onLoadMoreFinished(list.size() < PAGE_SIZE);
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // A failed load is not reported as the last page, so the user can try loading more
                // again.
                view.onLoadMoreFinished(false);
                view.showError(throwable.getMessage());
            }
        });
    }

    public Observable<List<Client>> requestPage(int pageNum) {
        Observable<JSONObject> request = getModuleNode() == ModuleNode.CUSTOMER
                ? BusinessApi.queryPagedList(null, keyword, sortType, pageNum, false)
                : BusinessApi.queryPagedAccounts(null, keyword, sortType, pageNum, false);
        return request.map(this::parseClients)
                .compose(view.getProviderHelper().<List<Client>>bindToLifecycle())
                .compose(RxSchedulers.<List<Client>>ioToMain());
    }

    /** The page's clients, ticked as the selection has them. */
    public List<Client> parseClients(JSONObject json) {
        JSONArray data = json.getJSONArray("data");
        List<Client> list = data == null ? new ArrayList<>() : JSON.parseArray(data.toJSONString(), Client.class);
        List<Long> selectedIds = getModuleSelection().getClientIds();
        for (Client client : list) {
            // When the selection has no id list, every client on the page is unticked.
            client.setChecked(selectedIds != null && selectedIds.contains(client.getId()));
        }
        return list;
    }
}
