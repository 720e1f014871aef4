package com.zaldator.m18mobile;

/**
 * The product enquiry screen's search: keyword and sort, kept for the activity's lifetime.
 */
public class ProductEnquiryConfig extends ModuleConfig {

    public String keyword = "";
    public String sortType = "";

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType == null ? "" : sortType;
    }
}
