package com.zaldator.m18mobile;

/**
 * The invoice detail screen.
 */
public interface InvoiceDetailView extends BaseView {
}
