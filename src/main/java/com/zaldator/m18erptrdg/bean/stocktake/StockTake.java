package com.zaldator.m18erptrdg.bean.stocktake;

import com.zaldator.m18erptrdg.bean.base.TransactionOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stock take being edited: its main fields by key, the counted lines and the other-info fields.
 */
public class StockTake extends TransactionOrder {
    private Map<String, Object> orderMain = new HashMap<>();
    private List<StockTakeFooter> orderFooter = new ArrayList<>();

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
}
