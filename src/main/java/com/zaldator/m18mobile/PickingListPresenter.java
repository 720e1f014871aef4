/*
 * Loads the picking lists of the configured location from the server and holds them for the view.
 * init reads the module config from the view and searches at once. A location picked in the lookup
 * is stored in the config and starts a new search. The view redraws from pickingDataList, which is
 * replaced when a load succeeds and cleared when no location is set.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the picking lists of the chosen location in the user's business entities: all of them or
 * only those not yet scanned.
 */
public class PickingListPresenter implements BasePresenter {

    public static final String LOCATION_KEY = "lsppickt.locId";

    private final PickingListView view;
    private PickingListConfig config;
    private final List<PickingData> pickingDataList = new ArrayList<>();

    public PickingListPresenter(PickingListView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
        // config has to be set before search(), because search reads the location and the
        // all/unscanned flag from it.
        config = view.getConfig(PickingListConfig.class);
        search();
    }

    public String getLocation() {
        LookupResult location = config.getLocation();
        return location == null ? "" : DescFormat.formatDescAndCode(location.getStDesc(), location.getStCode());
    }

    public List<PickingData> getPickingDataList() {
        return pickingDataList;
    }

    public void openLookup() {
        LocationLookup lookup = new LocationLookup(
                ResourceHelper.getInstance().getString(R.string.m18erptrdg_label_location), LOCATION_KEY,
                AppSession.getEntityIds());
        view.openSearchLoader(lookup);
    }

    public void onLookupResult(ErrorInfo info) {
        // Answers carrying other keys are ignored; only the lookup opened by openLookup carries
        // LOCATION_KEY.
        if (LOCATION_KEY.equals(info.getKey())) {
            config.setLocation(info.getResult());
            search();
        }
    }

    /**
     * Only stores the flag; the shown list follows it at the next search.
     */
    public void filterAll(boolean all) {
        config.setAll(all);
    }

    /** Asks the server for the location's lists; without a location there are none. */
    @SuppressLint("CheckResult")
    public void search() {
        if (config.getLocation() == null) {
            pickingDataList.clear();
            view.refreshUi();
            return;
        }
        // The request is tied to the view's lifecycle. On failure the list keeps its previous rows
        // and only a toast appears.
        BusinessApi.queryUnscannedItems(AppSession.getEntityIds(), config.getLocationId(), config.isAll())
                .map(this::parseList)
                .compose(view.getProviderHelper().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onListLoaded, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showToastMessage(throwable.getMessage());
                    }
                });
    }

    private List<PickingData> parseList(JSONObject response) {
        JSONArray data = response.getJSONArray("data");
        // A response without a data array yields an empty list rather than null.
        return data == null ? new ArrayList<>() : data.toJavaList(PickingData.class);
    }

    private void onListLoaded(List<PickingData> list) {
        // The list is cleared and refilled in place, so the object that getPickingDataList handed
        // out stays the one the view reads.
        pickingDataList.clear();
        pickingDataList.addAll(list);
        view.refreshUi();
    }
}
