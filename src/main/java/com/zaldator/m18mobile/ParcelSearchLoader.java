/*
 * Searches parcels. Each search fetches one fixed page from queryByLsp, parses its "data" array
 * into Parcel objects, and drops those whose code and description both lack the search text,
 * ignoring case. Picking a parcel posts a ParcelSelectedEvent with the loader's tag on the
 * EventBus. Paging is off, so the start offset is never used.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18erptrdg.bean.pickinglist.Parcel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParcelSearchLoader extends SearchLoader<Parcel> {

    /**
     * Both values are fixed at construction, so every search asks for the same page and size.
     */
    public long pageIndex;
    public long pageSize;

    public ParcelSearchLoader(String tag, long pageIndex, long pageSize) {
        super(tag);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<List<Parcel>> search(final String constraint, int start) {
        return BusinessApi.queryByLsp(pageIndex, pageSize).map(response -> {
            // Re-parses the response with ordered fields into a LinkedHashMap, so the JSON's key
            // order is kept.
            Map responseMap = (Map) JSON.parseObject(response.toJSONString(), LinkedHashMap.class, new Feature[]{Feature.OrderedField});
            List<Parcel> parcels = SearchBean.parseArray((JSONArray) responseMap.get("data"), Parcel.class);
            for(Iterator iterator = parcels.iterator(); iterator.hasNext();) {
                Parcel parcel = (Parcel) iterator.next();
                // An empty or null constraint keeps every parcel. Otherwise a match in either
                // field keeps it: "ab" keeps a parcel coded "XAB1" even when its description has
                // no match.
                if(!TextUtils.isEmpty(constraint)
                        && !parcel.getCode().toUpperCase().contains(constraint.toUpperCase())
                        && !parcel.getDesc().toUpperCase().contains(constraint.toUpperCase())) {
                    iterator.remove();
                }
            }
            return parcels;
        });
    }

    @Override
    public void onItemSelected(Parcel item) {
        EventBus.getDefault().post(new ParcelSelectedEvent(tag, item));
    }

    @Override
    public boolean hasMorePages(int start) {
        return false;
    }
}
