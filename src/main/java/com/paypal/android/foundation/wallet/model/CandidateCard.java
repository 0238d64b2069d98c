/*
 * Extends CredebitCard with a required cvvRequired flag and relaxes the parent's first-name rule.
 * The property set marks the holder's first name optional, and getCardHolderFirstName turns a
 * missing or empty name into an empty string, so callers never get null from it.
 */
package com.paypal.android.foundation.wallet.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CandidateCard extends CredebitCard {
    private final boolean cvvRequired = getBoolean("cvvRequired");

    @Override
    protected Class propertySetClass() {
        return CandidateCardPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return MutableCandidateCard.class;
    }

    protected CandidateCard(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    public boolean isCvvRequired() {
        return this.cvvRequired;
    }

    @Override
    public String getCardHolderFirstName() {
        String cardHolderFirstName = super.getCardHolderFirstName();
        // TextUtils.isEmpty is true for both null and "", so a card parsed without the key returns
        // "" here.
        return TextUtils.isEmpty(cardHolderFirstName) ? "" : cardHolderFirstName;
    }

    static class CandidateCardPropertySet extends CredebitCard.CredebitCardPropertySet {
        private static final String KEY_cvv_required = "cvvRequired";

        @Override
        protected void defineProperties() {
            // super.defineProperties() must run first because the first-name property is added
            // there, and the getProperty call below can only change its traits once it exists.
            super.defineProperties();
            addProperty(Property.booleanProperty(KEY_cvv_required, PropertyTraits.traits().required(), null));
            // Candidate cards may come without a card holder first name.
            getProperty(KEY_credebitCard_cardHolderFirstName).getTraits().setOptional();
        }
    }
}
