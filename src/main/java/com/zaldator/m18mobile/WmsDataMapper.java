/*
 * Works as an RxJava mapping step that copies product photo data from one JSON reply into the
 * shared WmsData and emits that same instance.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18erptrdg.adapter.BasicDataAdapter;
import com.zaldator.m18erptrdg.bean.wms.WmsData;

import io.reactivex.functions.Function;

public final class WmsDataMapper implements Function {
  public final WmsDataRepository dataSource;

  public final WmsData wmsData;

  public WmsDataMapper(WmsDataRepository dataSource, WmsData wmsData) {
    this.dataSource = dataSource;
    this.wmsData = wmsData;
  }

  @Override
  public final Object apply(Object it) throws Exception {
    // The input must be a JSONObject; otherwise the cast throws ClassCastException and the stream
    // errors.
    BasicDataAdapter.applyProPhoto(
        this.dataSource,
        this.wmsData,
        (JSONObject) it);
    return this.wmsData;
  }
}
