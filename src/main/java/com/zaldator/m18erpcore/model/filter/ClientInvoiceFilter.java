/*
 * Holds the search criteria for a client invoice list: client and product keywords, a yyyy-MM-dd
 * date range, a sort string and a page number. Plain accessors read and write each field, with no
 * validation.
 */
package com.zaldator.m18erpcore.model.filter;

import com.zaldator.m18mobile.DateUtil;

public class ClientInvoiceFilter {
    private String clientKeywords = "";
    private String productKeywords = "";
    /**
     * Both dates start from DateUtil's defaults, formatted as yyyy-MM-dd when the filter is built,
     * so a new filter already has a date range.
     */
    private String startDate = DateUtil.getDefaultStartDate("yyyy-MM-dd");
    private String endDate = DateUtil.getDefaultEndDate("yyyy-MM-dd");
    /**
     * Kept as a ready query-style fragment. The default sorts by tDate in descending order.
     */
    private String sortType = "sortby=tDate&order=desc";
    /**
     * Pages count from 1, but setPageNum accepts any int, including zero or negative values.
     */
    private int pageNum = 1;

    public ClientInvoiceFilter() {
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
