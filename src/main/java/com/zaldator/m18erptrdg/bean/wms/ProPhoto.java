package com.zaldator.m18erptrdg.bean.wms;

/**
 * A product photo row of the proPhoto search: the image code the image URL is built from.
 */
public class ProPhoto {

    private String imgCode;

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
