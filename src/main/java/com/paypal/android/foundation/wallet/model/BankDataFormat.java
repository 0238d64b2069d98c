package com.paypal.android.foundation.wallet.model;

/**
 * The format a bank account's number is given in.
 */
public enum BankDataFormat {
    IBAN,
    BBAN,
    UNKNOWN
}
