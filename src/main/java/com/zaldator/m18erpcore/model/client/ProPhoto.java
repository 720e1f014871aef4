package com.zaldator.m18erpcore.model.client;

/**
 * One product photo; urlLink is the image address the server gives.
 */
public class ProPhoto {
    private String urlLink;

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

}
