/*
 * Sets a funding source as the user's preferred source for one payment channel, online or offline,
 * with an authenticated PUT of a small JSON body. The constructor checks the funding source, its
 * unique id and the channel. It also checks that the source is marked as preferable for that
 * channel. Only the id and channel are kept. Each request builds its body from them.
 */
package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;
import com.paypal.android.foundation.wallet.model.FundingSource;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentPreferencesUpdateOperation extends SecureServiceOperation<com.paypal.android.foundation.core.model.Void> {

    /**
     * Set once in the constructor and written into every request body.
     */
    private PaymentPreference.Channel paymentPreferenceChannel;
    private UniqueId uniqueId;

    DebugLogger logger = DebugLogger.getLogger(PaymentPreferencesUpdateOperation.class);

    protected PaymentPreferencesUpdateOperation(FundingSource fundingSource, PaymentPreference.Channel channel, ServiceOperation.FlowContextProvider flowContextProvider) {
        super(com.paypal.android.foundation.core.model.Void.class);
        // The provider is set before any check; the two-argument constructor passes null here.
        setFlowContextProvider(flowContextProvider);

        CommonContracts.requireNonNull(fundingSource);
        // The id is read from the funding source and then checked, so a source without an id fails
        // construction.
        uniqueId = fundingSource.getUniqueId();
        CommonContracts.requireNonNull(uniqueId);
        CommonContracts.requireNonNull(channel);
        this.paymentPreferenceChannel = channel;

        // Eligibility is enforced per channel: asking for OFFLINE on a source whose
        // isUserOfflinePreferable() is false fails the contract, and any channel other than the
        // two handled reaches requireShouldNeverReachHere.
        switch (paymentPreferenceChannel) {
            case OFFLINE:
                DesignByContract.require(fundingSource.isUserOfflinePreferable(), "Funding source is not UserOfflinePreferable");
                break;
            case ONLINE:
                DesignByContract.require(fundingSource.isUserOnlinePreferable(), "Funding source is not UserOnlinePreferable");
                break;
            default:
                CommonContracts.requireShouldNeverReachHere();
        }
    }

    protected PaymentPreferencesUpdateOperation(FundingSource fundingSource, PaymentPreference.Channel channel) {
        // Same checks with no flow context provider.
        this(fundingSource, channel, null);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> additionalRequestHeaders, Map<String, String> optionalParams) {
        CommonContracts.requireNonEmptyString(path);
        // Headers must be non-empty; optional params are checked but not sent.
        CommonContracts.requireNonEmptyMap(additionalRequestHeaders);
        CommonContracts.requireAny(optionalParams);
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path,
                additionalRequestHeaders, getRequestBody());
    }

    /**
     * Built fresh on every call; a JSONException is only logged, so the body can then lack keys,
     * but a non-null object is always returned.
     */
    private JSONObject getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueId", uniqueId.getValue());
            // The enum value is put as an object, and its text in the body comes from JSONObject's
            // serialization of it.
            jsonObject.put("channel", paymentPreferenceChannel);
        } catch (JSONException e) {
            logger.warning("error while creating JSON body: %s", e.getMessage());
        }
        CommonContracts.ensureNonNull(jsonObject);
        return jsonObject;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/wallet/payment-preferences";
    }
}
