package com.paypal.android.foundation.core.data;

/**
 * Receives the end of a data transaction.
 */
public interface DataListener {
    void onSuccess(DataTransaction dataTransaction);

    void onFailure(DataTransaction dataTransaction);
}
