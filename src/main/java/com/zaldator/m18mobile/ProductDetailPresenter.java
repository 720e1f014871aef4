/*
 * Backs the product detail screen. The getters format the Product passed in, so the view can show
 * it at once, while init asks the server for the product's stock as at today. When that answer
 * arrives, qtyDetails and stocks are replaced and the view is told to rebind. On failure both keep
 * their empty lists and a snackbar shows the message.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18erpcore.model.product.Product;
import com.zaldator.m18erpcore.model.product.QtyDetail;
import com.zaldator.m18erpcore.model.product.StockLvl;

import java.util.ArrayList;
import java.util.List;

/**
 * One product: the list row at once, then its stock as at today per business entity and per
 * location from the server.
 */
public class ProductDetailPresenter implements BasePresenter {

    public ProductDetailView view;
    public Product product;
    public List<QtyDetail> qtyDetails = new ArrayList<>();
    public List<StockLvl> stocks = new ArrayList<>();

    public ProductDetailPresenter(ProductDetailView view, Product product) {
        this.view = view;
        this.product = product;
    }

    @Override
    public void init(Bundle bundle) {
        BusinessApi.queryStockAsAt(product.getId(), DateUtil.getCurrentDate("yyyy-MM-dd"), null)
                .map(json -> {
                    Object data = json.get("data");
                    // The stock payload is accepted either wrapped in a "data" object or at the
                    // top level of the answer.
                    return data instanceof JSONObject ? (JSONObject) data : json;
                })
                .compose(view.getProviderHelper().<JSONObject>bindToLifecycle())
                .compose(RxSchedulers.<JSONObject>ioToMain())
                .subscribe(data -> {
                    JSONArray details = data.getJSONArray("qtyDetail");
                    JSONArray levels = data.getJSONArray("stockLvl");
                    // A missing qtyDetail or stockLvl array gives an empty list instead of null.
                    qtyDetails = details == null ? new ArrayList<>() : JSON.parseArray(details.toJSONString(), QtyDetail.class);
                    stocks = levels == null ? new ArrayList<>() : JSON.parseArray(levels.toJSONString(), StockLvl.class);
                    view.onRefreshData();
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showSnackBarMessage(throwable.getMessage());
                    }
                });
    }

    public String getProductName() {
        return DescFormat.format(product.getDesc(), product.getCode());
    }

    public String getProductCode() {
        return text(product.getCode());
    }

    public String getProductDesc() {
        return text(product.getDesc());
    }

    public String getSeries() {
        return DescFormat.format(product.getSeriesDesc(), product.getSeriesCode());
    }

    public String getBusinessEntity() {
        return text(product.getBeDesc());
    }

    public String getUnit() {
        return text(product.getUnitCode());
    }

    public String getAtHandQty() {
        // The physical quantity is formatted with the product's quantity decimals, followed by a
        // space and the unit code (empty when the unit is null).
        return DescFormat.formatNumber(product.getPhyQty(), product.getQtyDeci()) + " " + getUnit();
    }

    public String getAvailableQty() {
        return DescFormat.formatNumber(product.getMrpQty(), product.getQtyDeci()) + " " + getUnit();
    }

    public List<ProPhoto> getPhotos() {
        // The product's photos are copied into a new list. When there are none, a blank ProPhoto
        // is added so the returned list is never empty.
        List<ProPhoto> photos = product.getProPhoto() == null ? new ArrayList<>() : new ArrayList<>(product.getProPhoto());
        if (photos.isEmpty()) photos.add(new ProPhoto());
        return photos;
    }

    public List<QtyDetail> getQtyDetails() {
        return qtyDetails;
    }

    public List<StockLvl> getStocks() {
        return stocks;
    }

    /**
     * Maps null to an empty string for the text getters.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
