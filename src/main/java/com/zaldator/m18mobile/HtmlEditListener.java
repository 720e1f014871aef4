package com.zaldator.m18mobile;

import com.zaldator.m18base.custom.view.HtmlWebView;

/**
 * Told that the user asked to edit the HTML shown in a field.
 */
public interface HtmlEditListener {

    void onHtmlEdit(HtmlWebView htmlWebView);

    /** Same call under the name HtmlWebView uses. */
    default void onEdit(HtmlWebView htmlWebView) {
        onHtmlEdit(htmlWebView);
    }
}
