/*
 * Carries the search criteria for an order fulfilment list: client and product keywords, two
 * yyyy-MM-dd date ranges, a close status, a sort string and a page number. The accessors read and
 * write the fields directly, with no checks on format or range.
 */
package com.zaldator.m18erpcore.model.filter;

import com.zaldator.m18mobile.DateUtil;

public class OrderFulfillFilter {
    private String clientKeywords = "";
    private String productKeywords = "";
    /**
     * Each default is computed once per instance from DateUtil with the yyyy-MM-dd pattern, so
     * both date ranges start with the same bounds.
     */
    private String startDate = DateUtil.getDefaultStartDate("yyyy-MM-dd");
    private String endDate = DateUtil.getDefaultEndDate("yyyy-MM-dd");
    /**
     * The Et range is kept apart from startDate/endDate, so changing one pair leaves the other
     * untouched.
     */
    private String startEtDate = DateUtil.getDefaultStartDate("yyyy-MM-dd");
    private String endEtDate = DateUtil.getDefaultEndDate("yyyy-MM-dd");
    /**
     * Stored as a string with the default "2". setCloseStatus accepts any value.
     */
    private String closeStatus = "2";
    /**
     * A query-style fragment. By default it sorts by tDate in descending order.
     */
    private String sortType = "sortby=tDate&order=desc";
    /**
     * Pages are numbered from 1, and nothing here stops a caller from setting 0 or less.
     */
    private int pageNum = 1;

    public OrderFulfillFilter() {
    }

    public String getClientKeywords() {
        return clientKeywords;
    }

    public String getCloseStatus() {
        return closeStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndEtDate() {
        return endEtDate;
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

    public String getStartEtDate() {
        return startEtDate;
    }

    public void setClientKeywords(String clientKeywords) {
        this.clientKeywords = clientKeywords;
    }

    public void setCloseStatus(String closeStatus) {
        this.closeStatus = closeStatus;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndEtDate(String endEtDate) {
        this.endEtDate = endEtDate;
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

    public void setStartEtDate(String startEtDate) {
        this.startEtDate = startEtDate;
    }
}
