package com.zaldator.m18erptrdg.bean.base;

/**
 * The common type of a document's lines.
 */
public class TransactionFooter {
}
