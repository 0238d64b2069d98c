/*
 * Parses the account creation response into its one required TokenResult. The property set
 * declares "tokenResult" as a required model property. The constructor reads the parsed object
 * once, after the base DataObject constructor has run, and getTokenResult returns that same object
 * on each call. mutableObjectClass returns null, so there is no mutable form.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The result of an account creation: the tokens of the new account's first log-in.
 */
public class OnboardingSignUpResult extends DataObject {

    public static class OnboardingSignUpResultPropertySet extends PropertySet {

        public static final String KEY_tokenResult = "tokenResult";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The nested JSON object under "tokenResult" is parsed as a TokenResult model, with no
            // default when it is missing.
            addProperty(Property.modelProperty(KEY_tokenResult, TokenResult.class, PropertyTraits.traits().required(), null));
        }
    }

    private final TokenResult tokenResult;

    @Override
    protected Class propertySetClass() {
        return OnboardingSignUpResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    protected OnboardingSignUpResult(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        CommonContracts.requireNonNull(jsonObject);
        CommonContracts.requireAny(parsingContext);

        // The cast matches the model class declared for this key in the property set above.
        this.tokenResult = (TokenResult) getObject(OnboardingSignUpResultPropertySet.KEY_tokenResult);
    }

    public TokenResult getTokenResult() {
        return tokenResult;
    }
}
