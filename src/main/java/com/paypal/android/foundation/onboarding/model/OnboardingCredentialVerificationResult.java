package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * The answer of the credential check, which is sent to the e-mail verification endpoint: the same
 * status as an EmailVerificationResult.
 */
public class OnboardingCredentialVerificationResult extends EmailVerificationResult {

    protected OnboardingCredentialVerificationResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }
}
