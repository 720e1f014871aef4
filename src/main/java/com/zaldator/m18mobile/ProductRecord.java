/*
 * Mutable bean of string product data: category, product code and name, unit code and name,
 * currency code and name, and a remark. There are getters for all eight fields but setters only
 * for five. Currency code, currency name and remark can be written only through their public
 * fields. Nothing is validated, so any field may be null.
 */
package com.zaldator.m18mobile;

public class ProductRecord {
    /**
     * Every field is public, so a value can change without going through a setter.
     */
    public String category;
    public String productCode;
    public String productName;
    public String unitCode;
    public String unitName;
    public String remark;
    public String currencyCode;
    public String currencyName;


    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCategory() {
        return category;
    }


    public String getRemark() {
        return remark;
    }


    public String getUnitName() {
        return unitName;
    }


    public String getUnitCode() {
        return unitCode;
    }


    public String getProductCode() {
        return productCode;
    }


    public String getProductName() {
        return productName;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }


    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
