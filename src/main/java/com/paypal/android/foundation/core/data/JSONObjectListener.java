package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.message.FailureMessage;

import org.json.JSONObject;

/**
 * Receives a JSON answer, or the failure.
 */
public interface JSONObjectListener {
    void onSuccess(JSONObject jsonObject);

    void onFailure(FailureMessage failureMessage);
}
