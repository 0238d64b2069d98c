/*
 * Models an account-credentials security challenge that is parsed from JSON. Its property set
 * takes the inherited properties and marks "nonce" as optional. When the framework presents the
 * challenge, device attestation data is refreshed first if it is not currently valid. The
 * challenge is then passed to its presenter.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.AccountCredentialsChallengePresenter;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.SecurityChallengeObjectPropertySet;

import org.json.JSONObject;

public class AccountCredentialsChallenge extends AuthSecurityChallenge<AccountCredentialsChallengePresenter> {

    protected AccountCredentialsChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * Builds an instance from an empty JSON object and a local parsing context, so no server
     * payload is needed.
     */
    public static AccountCredentialsChallenge createEmptyChallengeObject() {
        return new AccountCredentialsChallenge(new JSONObject(),
                ParsingContext.makeLocalParsingContext(AccountCredentialsChallenge.class));
    }

    @Override
    public Class getChallengePresenterClass() {
        return AccountCredentialsChallengePresenter.class;
    }

    @Override
    protected Class propertySetClass() {

        return AccountCredentialsChallengeObjectPropertySet.class;
    }

    @Override
    protected void presentSecurityChallenge(AccountCredentialsChallengePresenter securityChallengePresenter) {

        // The refresh is requested before the presenter is called. When the attestation data is
        // already valid, nothing is refreshed.
        if (!FoundationCore.getDeviceCompatibilityAssessor().hasValidAttestationData()) {
            FoundationCore.getDeviceCompatibilityAssessor().refreshAttestationData();
        }

        securityChallengePresenter.presentAccountCredentialsChallenge(this);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class AccountCredentialsChallengeObjectPropertySet extends SecurityChallengeObjectPropertySet {

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // getProperty can return null if the inherited set has no "nonce" entry, and the null
            // check keeps definition from failing in that case.
            Property nonceProperty = getProperty("nonce");

            if (nonceProperty != null) {
                nonceProperty.getTraits().setOptional();
            }
        }
    }
}
