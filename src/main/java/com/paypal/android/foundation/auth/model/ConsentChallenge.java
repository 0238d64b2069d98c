/*
 * Carries a future-payment consent challenge from the token response to its presenter. The base
 * constructor fills three strings that the property set checks, and the referral comes in
 * separately through its setter. Presentation runs through AuthSecurityChallenge's final method,
 * which casts the presenter to FuturePaymentConsentChallengePresenter and calls
 * presentFuturePaymentConsentChallenge with this object.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.FuturePaymentConsentChallengePresenter;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.SecurityChallengeObjectPropertySet;

import org.json.JSONObject;

/**
 * Future payment consent challenge: the third-party app and the merchant's agreement and privacy
 * URIs to show. The challenge referral comes from the token result and is set after parsing.
 */
public class ConsentChallenge extends AuthSecurityChallenge<FuturePaymentConsentChallengePresenter> {
    /**
     * These initializers run after super returns, so they read what the DataObject constructor
     * parsed; the two URIs may be null because they are optional.
     */
    private final String thirdPartyAppDisplayName = getString(ConsentChallengePropertySet.KEY_ConsentChallenge_thirdPartyAppDisplayName);
    private final String merchantUserAgreementUri = getString(ConsentChallengePropertySet.KEY_ConsentChallenge_merchantUserAgreementUri);
    private final String merchantPrivacyPolicyUri = getString(ConsentChallengePropertySet.KEY_ConsentChallenge_merchantPrivacyPolicyUri);
    /**
     * The referral is neither final nor part of the property set, so parsing never touches it.
     */
    private String challengeReferral;

    /**
     * Extends SecurityChallengeObjectPropertySet, and super.defineProperties keeps the base
     * challenge properties before these three are added.
     */
    public static class ConsentChallengePropertySet extends SecurityChallengeObjectPropertySet {
        public static final String KEY_ConsentChallenge_thirdPartyAppDisplayName = "thirdPartyAppDisplayName";
        public static final String KEY_ConsentChallenge_merchantUserAgreementUri = "merchantUserAgreementUri";
        public static final String KEY_ConsentChallenge_merchantPrivacyPolicyUri = "merchantPrivacyPolicyUri";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The display name is the only one of the three that is required and non-empty.
            addProperty(Property.stringProperty(KEY_ConsentChallenge_thirdPartyAppDisplayName, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_ConsentChallenge_merchantUserAgreementUri, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_ConsentChallenge_merchantPrivacyPolicyUri, PropertyTraits.traits().optional(), null));
        }
    }

    protected ConsentChallenge(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return ConsentChallengePropertySet.class;
    }

    @Override
    public Class getChallengePresenterClass() {
        // This must name the type argument T, because the final presentSecurityChallenge casts
        // whatever presenter it receives to T without a check.
        return FuturePaymentConsentChallengePresenter.class;
    }

    @Override
    protected void presentSecurityChallenge(FuturePaymentConsentChallengePresenter presenter) {
        presenter.presentFuturePaymentConsentChallenge(this);
    }

    public String getThirdPartyAppDisplayName() {
        return thirdPartyAppDisplayName;
    }

    public String getMerchantUserAgreementUri() {
        return merchantUserAgreementUri;
    }

    public String getMerchantPrivacyPolicyUri() {
        return merchantPrivacyPolicyUri;
    }

    public String getChallengeReferral() {
        // Null until setChallengeReferral has been called.
        return challengeReferral;
    }

    public void setChallengeReferral(String challengeReferral) {
        // The check comes before the assignment, so input it rejects never reaches the field.
        CommonContracts.requireNonEmptyString(challengeReferral);
        this.challengeReferral = challengeReferral;
    }

    /**
     * The referral is not part of the challenge JSON; the token operation copies it in.
     */
    @Override
    public boolean needsChallengeReferral() {
        return true;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
