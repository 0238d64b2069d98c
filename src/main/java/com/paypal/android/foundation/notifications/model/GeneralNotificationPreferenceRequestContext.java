package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.CommonContracts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context sent with a general notification preference update: the channel the change is made
 * from.
 */
public class GeneralNotificationPreferenceRequestContext {

    private final String mChannel;

    public GeneralNotificationPreferenceRequestContext(String channel) {
        CommonContracts.requireNonEmptyString(channel);
        mChannel = channel;
    }

    public JSONObject getRequestContextJson() throws JSONException {
        JSONObject requestContext = new JSONObject();
        requestContext.put("channel", mChannel);
        return requestContext;
    }
}
