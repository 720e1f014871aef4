package com.zaldator.m18mobile;

/**
 * The customer / vendor enquiry screen with its tabs.
 */
public interface ClientEnquiryView extends BaseView {
}
