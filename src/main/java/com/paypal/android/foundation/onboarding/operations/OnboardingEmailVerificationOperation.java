/*
 * Posts an email verification request as a security operation. The JSON body holds whatever
 * updateJsonParams adds plus the email id under the emailId key, and it goes to the email
 * verification endpoint. The id is checked and stored at construction and read only when
 * getDataRequestWithPath builds the request.
 */
package com.paypal.android.foundation.onboarding.operations;

import com.paypal.android.foundation.auth.operations.SecurityOperation;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.onboarding.model.EmailVerificationResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OnboardingEmailVerificationOperation extends SecurityOperation<EmailVerificationResult> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(OnboardingEmailVerificationOperation.class);

    private final String emailId;

    /**
     * emailId must be non-empty and is the only value this operation itself adds to the body.
     */
    public OnboardingEmailVerificationOperation(String emailId) {
        super(EmailVerificationResult.class);
        CommonContracts.requireNonEmptyString(emailId);
        this.emailId = emailId;
    }

    @Override
    protected String getEndpoint() {
        return EMAIL_VERIFICATION_URL;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers,
                                                 Map<String, String> parameters) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonNull(headers);
        CommonContracts.requireAny(parameters);

        // updateJsonParams fills inherited values first, and the later put of emailId replaces any
        // value under that key. A JSONException is logged instead of thrown.
        JSONObject jsonObject = new JSONObject() {{
            try {
                updateJsonParams(this);
                put(PARAM_EMAIL_ID, emailId);
            } catch (JSONException e) {
                LOGGER.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }};

        // The request is a JSON POST to the given path, with the non-null second map passed to
        // createJsonObjectRequest.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, jsonObject);
    }

    //path parameters
    private static final String EMAIL_VERIFICATION_URL = "/v1/mfsonboardingserv/user/verification/email";

    //parameters
    private static final String PARAM_EMAIL_ID = "emailId";
}
