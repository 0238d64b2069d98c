/*
 * Updates general notification preferences with an authenticated PUT to the same endpoint used for
 * reading them. The constructor requires a non-empty list of changed preference collections and a
 * request context. getDataRequestWithPath ignores the params map and sends getBody as the payload.
 * That payload holds the serialized request context under "requestContext" and each collection,
 * serialized in list order, under "preferenceCollections".
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.notifications.model.GeneralNotificationPreferenceRequestContext;
import com.paypal.android.foundation.notifications.model.GeneralNotificationPreferenceResult;
import com.paypal.android.foundation.notifications.model.MutableGeneralNotificationPreferenceCollection;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation for updating the general notification preferences of consumer for one or more targets for one or more category, domain and type
 */
@SuppressWarnings("deprecation")
class GeneralNotificationPreferenceUpdateOperation extends SecureServiceOperation<GeneralNotificationPreferenceResult> {
    /**
     * Used only to report a failure while building the request body.
     */
    private final static DebugLogger L = DebugLogger.getLogger(GeneralNotificationPreferenceUpdateOperation.class);

    private final List<MutableGeneralNotificationPreferenceCollection> mMutableGeneralNotificationPreferenceCollections;
    // list of MutableGeneralNotificationPreferenceCollection which has been updated

    private final GeneralNotificationPreferenceRequestContext mRequestContext;
    // Request context to be passed in the update notification preference API

    protected GeneralNotificationPreferenceUpdateOperation(final List<MutableGeneralNotificationPreferenceCollection> mutableGeneralNotificationPreferenceCollections, final GeneralNotificationPreferenceRequestContext requestContext) {
        super(GeneralNotificationPreferenceResult.class);

        // Inputs are validated before being stored. The list is kept by reference and read only
        // when getBody runs, so changes made to it before then show up in the body.
        CommonContracts.requireNonEmptyCollection(mutableGeneralNotificationPreferenceCollections);
        CommonContracts.requireNonNull(requestContext);

        mMutableGeneralNotificationPreferenceCollections = mutableGeneralNotificationPreferenceCollections;
        mRequestContext = requestContext;
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map<String, String> headers, final Map<String, String> params) {
        // The params map is not used; apart from the headers, everything the server gets is in the
        // JSON body.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path, headers, getBody());
    }

    /**
     * generate body for the api request
     *
     * @return Returns an object of type JSONObject for the data request.
     */
    public JSONObject getBody() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // A JSONException stops filling the body and is only logged, so the object returned holds
        // whatever was added before the failure, for example just the request context.
        try {
            final JSONObject requestObject = mRequestContext.getRequestContextJson();
            jsonObject.put("requestContext", requestObject);

            for (MutableGeneralNotificationPreferenceCollection preferenceCollection : mMutableGeneralNotificationPreferenceCollections) {

                jsonArray.put(preferenceCollection.serialize(null));
            }

            // The array is attached only after every collection has been serialized, so a failure
            // inside the loop leaves this key out entirely.
            jsonObject.put("preferenceCollections", jsonArray);
        } catch (JSONException e) {
            L.error("Unable to generate request body for %s", e.getMessage());
        }

        return jsonObject;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/notification/preferences";
    }
}
