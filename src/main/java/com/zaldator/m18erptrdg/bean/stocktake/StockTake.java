package com.zaldator.m18erptrdg.bean.stocktake;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stock take being edited: its main fields by key, the counted lines and the other-info fields.
 */
public class StockTake {
    private Map<String, Object> orderMain = new HashMap<>();
    private List<StockTakeFooter> orderFooter = new ArrayList<>();
    private Map<String, Object> orderRemark = new HashMap<>();

    public Map<String, Object> getOrderMain() {
        return orderMain;
    }

    public void setOrderMain(Map<String, Object> orderMain) {
        this.orderMain = orderMain;
    }

    public List<StockTakeFooter> getOrderFooter() {
        return orderFooter;
    }

    public void setOrderFooter(List<StockTakeFooter> orderFooter) {
        this.orderFooter = orderFooter;
    }

    public Map<String, Object> getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(Map<String, Object> orderRemark) {
        this.orderRemark = orderRemark;
    }

}
