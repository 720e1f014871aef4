package com.zaldator.m18erptrdg.bean.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The common part of a document being edited: its other-info fields by key (e.g. "remso.shipAd1").
 */
public class TransactionOrder {
    private Map<String, Object> orderRemark = new HashMap<>();

    public Map<String, Object> getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(Map<String, Object> orderRemark) {
        this.orderRemark = orderRemark;
    }
}
