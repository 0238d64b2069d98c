/*
 * Event holding top-up transaction details taken from a Retrofit response, or only an error flag
 * and text passed to EventMessage.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;

import retrofit2.Response;

public class TopupDetailsEvent extends EventMessage {
    TopupTransactionsList topupGetDetailsVO;

    public TopupDetailsEvent(boolean isError, String type, String message) {
        super(isError, type,message);
    }

    public TopupDetailsEvent(boolean isError) {
        super(isError);
    }

    public TopupDetailsEvent(boolean isError, Response<TopupTransactionsList> response) {
        super(isError);
        // Retrofit's body() is null for an unsuccessful HTTP response, so the getter can then
        // return null.
        this.topupGetDetailsVO = response.body();
    }

    public TopupTransactionsList getTopupGetDetailsVO() {
        return topupGetDetailsVO;
    }
}
