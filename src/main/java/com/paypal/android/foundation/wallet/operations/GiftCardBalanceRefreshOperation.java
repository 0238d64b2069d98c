/*
 * Refreshes one gift card's balance with an authenticated GET to a path that embeds the card's id,
 * and reads the reply as a GiftCard. The path is built once in the constructor and returned
 * unchanged by getEndpoint.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.wallet.model.GiftCard;

import java.util.Map;

class GiftCardBalanceRefreshOperation extends SecureServiceOperation<GiftCard> {

    private String endPoint;

    protected GiftCardBalanceRefreshOperation(GiftCard.Id giftCardId) {
        super(GiftCard.class);
        // A null id is rejected before the path is formatted; the id's value goes into the path
        // as-is, with no URI encoding.
        CommonContracts.requireNonNull(giftCardId);
        this.endPoint = String.format("/v1/mfsconsumer/wallet/@me/gift-card/%s/refresh-balance", giftCardId.getValue());
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected String getEndpoint() {
        return this.endPoint;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {
        // Headers and optional params may be empty; the params are not sent, because the request
        // is a plain GET carrying only the path and headers.
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);
        return DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, additionalRequestHeaders);
    }
}
