package com.zaldator.m18erptrdg.adapter;

import androidx.annotation.Nullable;

import com.zaldator.m18base.adpater.SearchAdapter;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;

import java.util.List;

/** The cells of the WMS location search grid: each location as the search lists it. */
public class WmsLocationSearchAdapter extends SearchAdapter<WmsLookupResult> {

    public WmsLocationSearchAdapter(@Nullable List<WmsLookupResult> data) {
        super(data);
    }
}
