/*
 * Posts one or more activity tags in a single JSON request to the "/v1/mfsconsumer/activity-tags"
 * endpoint and expects no response model. The constructor stores the request data list.
 * getDataRequestWithPath builds a POST whose body comes from getBody, which gathers every item's
 * payload into a "payload" array.
 */
package com.paypal.android.foundation.activity.operation;

import com.paypal.android.foundation.activity.model.ActivityTagRequestData;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityTagCreateOperation extends ServiceOperation<com.paypal.android.foundation.core.model.Void> {
    private static final DebugLogger L = DebugLogger.getLogger(ActivityTagCreateOperation.class);

    private final List<ActivityTagRequestData> tagRequestDataList;

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> params,
            Map<String, String> headers) {
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, params, getBody());
    }

    protected ActivityTagCreateOperation(List<ActivityTagRequestData> tagRequestDataList) {
        super(com.paypal.android.foundation.core.model.Void.class);
        // At least one tag request is required. The list is kept by reference and is read only
        // when the body is built.
        CommonContracts.requireNonEmptyCollection(tagRequestDataList);
        this.tagRequestDataList = tagRequestDataList;

    }

    /**
     * Builds the body as {"payload": [p1, p2, ...]}, with one entry per request item in list
     * order. If the put fails, the error is logged and the empty object {} is returned instead of
     * throwing.
     */
    private JSONObject getBody() {
        JSONObject jsonBody = new JSONObject();
        JSONArray payloadJsonArray = new JSONArray();
        for (ActivityTagRequestData requestData : tagRequestDataList) {
            payloadJsonArray.put(requestData.getPayLoad());
        }

        try {
            jsonBody.put("payload", payloadJsonArray);
        } catch (JSONException exception) {
            L.error("Error while generating payload for %s", this.getClass().getSimpleName());
        }

        return jsonBody;
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/activity-tags";
    }
}
