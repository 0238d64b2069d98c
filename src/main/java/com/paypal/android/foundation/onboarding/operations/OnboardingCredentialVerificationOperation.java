/*
 * Posts a verification request for a credential id as a security operation. The JSON body holds
 * whatever updateJsonParams adds plus the id under the emailId key, and it is sent to the email
 * verification endpoint. The id is checked and stored at construction and read only when the
 * request is built.
 */
package com.paypal.android.foundation.onboarding.operations;

import com.paypal.android.foundation.auth.operations.SecurityOperation;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.onboarding.model.OnboardingCredentialVerificationResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingCredentialVerificationOperation extends SecurityOperation<OnboardingCredentialVerificationResult> {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(OnboardingCredentialVerificationOperation.class);

    private final String credentialId;

    /**
     * credentialId must be non-empty; it is the only value this operation itself adds to the body.
     */
    public OnboardingCredentialVerificationOperation(String credentialId) {
        super(OnboardingCredentialVerificationResult.class);
        CommonContracts.requireNonEmptyString(credentialId);
        this.credentialId = credentialId;
    }

    @Override
    protected String getEndpoint() {
        return EMAIL_VERIFICATION_ENDPOINT;
    }

    @Override
    protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers,
                                                 Map<String, String> parameters) {
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireNonNull(headers);
        CommonContracts.requireAny(parameters);

        // updateJsonParams runs first, so putting the id afterwards replaces any emailId value it
        // set. A JSONException is logged and the request is still built without the failed key.
        JSONObject jsonObject = new JSONObject() {{
            try {
                updateJsonParams(this);
                put(PARAM_CREDENTIAL_ID, credentialId);
            } catch (JSONException e) {
                LOGGER.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }};

        // The second map must be non-null and is passed to createJsonObjectRequest along with the
        // path.
        return DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, jsonObject);
    }

    //path parameters
    private static final String EMAIL_VERIFICATION_ENDPOINT = "/v1/mfsonboardingserv/user/verification/email";

    //parameters
    private static final String PARAM_CREDENTIAL_ID = "emailId";
}
