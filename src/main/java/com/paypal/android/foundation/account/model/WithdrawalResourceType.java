package com.paypal.android.foundation.account.model;

/**
 * The kind of instrument a holding can be withdrawn to.
 */
public enum WithdrawalResourceType {
    BANK_ACCOUNT,
    CREDEBIT_CARD,
    UNKNOWN
}
