/*
 * Holds the search criteria for an order history list: client and product keywords, a yyyy-MM-dd
 * date range, a sort string and a page number. Each field is read and written through plain
 * accessors, with no checks.
 */
package com.zaldator.m18erpcore.model.filter;

import com.zaldator.m18mobile.DateUtil;

public class OrderHistoryFilter {
    private String clientKeywords = "";
    private String productKeywords = "";
    /**
     * Defaults come from DateUtil with the yyyy-MM-dd pattern and are fixed when the instance is
     * created.
     */
    private String startDate = DateUtil.getDefaultStartDate("yyyy-MM-dd");
    private String endDate = DateUtil.getDefaultEndDate("yyyy-MM-dd");
    /**
     * A ready query-style fragment that by default orders by tDate descending.
     */
    private String sortType = "sortby=tDate&order=desc";
    /**
     * The first page is 1, but any int is accepted through setPageNum.
     */
    private int pageNum = 1;

    public OrderHistoryFilter() {
    }

    public String getClientKeywords() {
        return clientKeywords;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getProductKeywords() {
        return productKeywords;
    }

    public String getSortType() {
        return sortType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setClientKeywords(String clientKeywords) {
        this.clientKeywords = clientKeywords;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setProductKeywords(String productKeywords) {
        this.productKeywords = productKeywords;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
