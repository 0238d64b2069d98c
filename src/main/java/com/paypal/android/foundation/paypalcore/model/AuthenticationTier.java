package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * The kinds of token a request can be authorized with, from none to a fully authenticated user.
 * The order is the promotion order: the auth code compares tiers by ordinal, so a tier later in
 * the list satisfies one before it.
 */
public enum AuthenticationTier {
    Unknown,
    ClientAccessToken,
    UserAccessToken_UnidentifiedState,
    UserAccessToken_IdentifiedState,
    UserAccessToken_RememberedState,
    UserAccessToken_LongLivedSession,
    UserAccessToken_AuthenticatedState;

    /**
     * Maps the tier name a token carries onto AuthenticationTier, with Unknown for any other
     * value.
     */
    public static class AuthenticationTierTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return AuthenticationTier.class;
        }

        @Override
        public Object getUnknown() {
            return Unknown;
        }
    }
}
