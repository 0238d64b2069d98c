package com.paypal.android.foundation.core.model;

/**
 * Property set of a security challenge: the challenge's properties plus an optional nonce.
 */
public class SecurityChallengeObjectPropertySet extends Challenge.ChallengePropertySet {
    public static final String KEY_securityChallenge_nonce = "nonce";

    @Override
    protected void defineProperties() {
        super.defineProperties();
        addProperty(Property.stringProperty(KEY_securityChallenge_nonce, PropertyTraits.traits().optional().sensitive(), null));
    }
}
