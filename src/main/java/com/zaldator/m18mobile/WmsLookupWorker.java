/*
 * Drains two queues of lookup source names held by a WmsQueryHelper, downloading each source in
 * pages of 20000 rows and saving the rows through LookupService. run calls loadNext, which polls
 * pollCode first and routes those names to loadProLookup, and only when that queue is empty polls
 * pollSerial for loadBySource. Each page's subscriber saves the rows, requests the next page when
 * the page was full and otherwise calls loadNext again, so sources are handled one after another
 * through callbacks rather than a loop. A failed page is retried once and then skipped, and a
 * ThreadEndEvent is posted when both queues are empty or the helper has no data source.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.thread.WmsQueryHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the lookup sources queued in the helper page by page (20000 rows per page),
 * stores the results and posts an end event once no source is left.
 */
public class WmsLookupWorker implements Runnable {
    /**
     * Supplies the data source, the listener's lookup parameters and both source queues to every
     * callback.
     */
    public final WmsQueryHelper helper;

    public WmsLookupWorker(@NonNull WmsQueryHelper helper, Context context) {
        this.helper = helper;
    }

    /**
     * Used by the retry path to request the same page again with isRetry set.
     */
    public static void runLoad(WmsLookupWorker worker, String source, int currentPage, boolean isRetry) {
        worker.loadBySource(source, currentPage, isRetry);
    }

    private void handleLookupResults(String source, int currentPage, boolean isRetry, List<WmsLookupResult> wmsLookupResultList) throws Exception {
        // For these three sources each returned document also gets its product ids fetched; that
        // request is asynchronous, so saving the ids is not ordered with the page save or the next
        // page load below.
        if (source.equals("oldso") || source.equals("po") || source.equals("oldqu")){
            for (int i = 0; i<wmsLookupResultList.size();i++){
                WmsLookupResult billDocItem = wmsLookupResultList.get(i);
                // A fresh list per document, filled only by that document's subscriber and saved
                // against its stCode as the list's toString text.
                List<String> proIdList = new ArrayList<String>();
                WmsApi.searchProFromSource(source,String.valueOf(billDocItem.getStId())).map(SourceProListMapper.INSTANCE)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(orderProIds -> {
                            proIdList.addAll(orderProIds);
                            if (!proIdList.isEmpty()) {
                                List<SourceIdProId> sourceIdProIdList = new ArrayList<SourceIdProId>();
                                sourceIdProIdList.add(new SourceIdProId(billDocItem.getStCode(),proIdList.toString()));
                                LookupService.saveSourceProIds(sourceIdProIdList);
                            }
                        } , new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
        if (wmsLookupResultList != null) {
            saveLookup(source, wmsLookupResultList);
        }

        // A full page means there may be more rows on the next page
        if (wmsLookupResultList != null && wmsLookupResultList.size() == 20000) {
            // Example: page 1 with exactly 20000 rows loads page 2 (rows 20001 to 40000); 19999
            // rows or a null list moves on to the next source.
            loadBySource(source, currentPage + 1, isRetry);
        } else {
            loadNext();
        }
    }
    private void handleProLookupJson(String source, int currentPage, boolean isRetry, JSONObject jsonObject) throws Exception {
        final List<WmsProLookupResult> proLookupResultList = jsonObject.getJSONArray("values").toJavaList(WmsProLookupResult.class);
        if (proLookupResultList != null) {
            saveProLookup(source, proLookupResultList);
        }

        // Same full-page rule as handleLookupResults, but the next page goes through
        // loadProLookup.
        if (proLookupResultList != null && proLookupResultList.size() == 20000) {
            loadProLookup(source, currentPage + 1, isRetry);
        } else {
            loadNext();
        }
    }
    @SuppressLint("checkResult")
    public final void loadBySource(final String source, final int currentPage, final boolean isRetry) {
        // Without a data source no request is made; the end event is posted at once and any queued
        // sources stay in the helper.
        ProviderHelper provideHelper = helper.getDataSource();
        if (provideHelper == null) {
            EventBus.getDefault().post(new ThreadEndEvent(Thread.currentThread().getId()));
            return;
        }
        // One-based inclusive row range. Example: page 1 covers rows 1 to 20000, page 3 covers
        // 40001 to 60000.
        final int startRow = 20000 * (currentPage - 1) + 1;
        final int endRow = 20000 * (currentPage);
        Observable<List<WmsLookupResult>> com = null;
        // businessEntity is fetched with a single request that takes no row range, then mapped
        // into lookup rows.
        if (source.equals("businessEntity")) {
            com = RequestFactory.getBusinessEntities().map(jsonArray -> {
                List<BeSearchBean> beSearchBeans = SearchBean.parseArray(jsonArray, BeSearchBean.class);
                if (!ListUtils2.isEmpty(beSearchBeans) && !TextUtils.isEmpty("")) {
                    Iterator<BeSearchBean> iterator = beSearchBeans.iterator();
                    while (iterator.hasNext()) {
                        BeSearchBean beSearchBean = iterator.next();
                        if (!beSearchBean.getDescAndCode().toUpperCase().contains("".toUpperCase())) {
                            iterator.remove();
                        }
                    }
                }

                List<WmsLookupResult> results = new ArrayList<>();
                for (BeSearchBean bean: beSearchBeans) {
                    WmsLookupResult result = new WmsLookupResult();
                    // beId and hid are set to 0; stId, stCode and stDesc come from the entity's
                    // id, code and desc.
                    result.setBeId(0L);
                    result.setHid(0L);
                    result.setStId(bean.getId());
                    result.setStCode(bean.getCode());
                    result.setStDesc(bean.getDesc());
                    results.add(result);
                }
                return results;
            });
        } else if ("wmsbcfmt".equals(source) && helper.getListener().useFormatLookup()) {
            com = ErpApiClient.queryFormatLookup(source, helper.getListener().getLookupParam(), startRow, endRow)
                    .map(jsonObject -> jsonObject.getJSONArray("values").toJavaList(WmsLookupResult.class));
        } else {
            com = ErpApiClient.queryLookup(source, helper.getListener().getLookupParam(), startRow, endRow)
                    .map(jsonObject -> jsonObject.getJSONArray("values").toJavaList(WmsLookupResult.class));
        }
        // In RxJava 2 an exception thrown while handling a page, not only a failed request,
        // reaches the error consumer and so follows the retry rule below.
        com.compose(provideHelper.ioScheduler())
                .subscribe(list -> handleLookupResults(source, currentPage, isRetry, list), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A first failure retries the same page; a second abandons the rest of
                        // this source. Because isRetry is passed on to later pages, after one
                        // retry any further failure of the same source skips it.
                        if (!isRetry) {
                            runLoad(WmsLookupWorker.this, source, currentPage, true);
                        } else {
                            loadNext();
                        }
                    }
                });
    }

    public static List passThrough(List actionLogs) throws Exception {
        return actionLogs;
    }

    @SuppressLint("checkResult")
    public final void loadProLookup(final String source, final int currentPage, final boolean isRetry) {
        ProviderHelper provideHelper = helper.getDataSource();
        if (provideHelper == null) {
            EventBus.getDefault().post(new ThreadEndEvent(Thread.currentThread().getId()));
            return;
        }
        final int startRow = 20000 * (currentPage - 1) + 1;
        final int endRow = 20000 * (currentPage);

        // Product lookups always use queryProLookup, with no source-specific branch.
        ErpApiClient.queryProLookup(source, helper.getListener().getLookupParam(), startRow, endRow)
                .compose(provideHelper.ioScheduler())
                .subscribe(jsonObject -> handleProLookupJson(source, currentPage, isRetry, jsonObject),
                        new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) {
                                if (!isRetry) {
                                    // Same rule as loadBySource: one retry of this page, then the
                                    // source is abandoned for the next one.
                                    loadProLookup(source, currentPage, true);
                                } else {
                                    loadNext();
                                }
                            }
                        });
    }

    // Stores the product lookup results asynchronously
    public final void saveProLookup(final String source, final List<WmsProLookupResult> proLookupResultList) {
        // The save runs inside map so that it executes on RxSchedulers.io(); the emitted value is
        // discarded, a failed save is only printed and does not stop paging, and the next page
        // request can start before the save finishes.
        Observable.just(true)
                .map(result -> {
                    LookupService.saveProLookups(source, proLookupResultList);
                    return true;
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }

    // Stores the lookup results asynchronously
    public final void saveLookup(final String source, final List<WmsLookupResult> wmsLookupResultList) {
        Observable.just(true)
                .map(result -> {
                    // Same asynchronous pattern as saveProLookup, so a failed save is only printed
                    // and paging continues without waiting for it.
                    LookupService.saveLookups(source, wmsLookupResultList);
                    return true;
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }

    // Loads the next pending source, or posts the end event when none is left
    public final void loadNext() {
        // The pollCode queue takes priority: pollSerial entries wait until it is empty.
        String loadBySource = helper.pollCode();
        if (loadBySource != null) {
            loadProLookup(loadBySource, 1, false);
        } else {
            String loadByCode = helper.pollSerial();
            if (loadByCode != null) {
                loadBySource(loadByCode, 1, false);
            } else {
                // The id is that of whichever thread makes this final call, which may be a
                // callback thread rather than the one that ran run.
                EventBus.getDefault().post(new ThreadEndEvent(Thread.currentThread().getId()));
            }
        }
    }

    @Override
    public void run() {
        // Only starts the chain; later pages and sources are requested from subscriber callbacks,
        // not from this method.
        loadNext();
    }


}
