package com.paypal.android.foundation.account.model;

/**
 * The kinds of transaction a public identity accepts.
 */
public enum TransactionType {
    PERSONAL,
    PURCHASE,
    UNKNOWN
}
