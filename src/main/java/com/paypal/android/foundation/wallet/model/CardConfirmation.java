/*
 * Groups the result of confirming a card: a confirmation method, a confirmation status and a
 * ThreeDSCardConfirmation object, each a nested model read by key. All three properties are
 * optional, so an instance may carry any subset of them. CredebitCard reads an instance of this
 * class from its own optional cardConfirmation key.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class CardConfirmation extends DataObject {
    /**
     * The keys method and status differ from the field and getter names. They must match the
     * literals in CardConfirmationPropertySet.
     */
    private final CardConfirmationMethod mCardConfirmationMethod = ((CardConfirmationMethod) getObject("method"));
    private final CardConfirmationStatus mCardConfirmationStatus = ((CardConfirmationStatus) getObject("status"));
    private final ThreeDSCardConfirmation mThreeDSCardConfirmation = ((ThreeDSCardConfirmation) getObject("threeDSCardConfirmation"));

    protected CardConfirmation(JSONObject object, ParsingContext context) {
        super(object, context);
    }

    @Override
    protected Class propertySetClass() {
        return CardConfirmationPropertySet.class;
    }

    public CardConfirmationMethod getCardConfirmationMethod() {
        return this.mCardConfirmationMethod;
    }

    public CardConfirmationStatus getCardConfirmationStatus() {
        return this.mCardConfirmationStatus;
    }

    public ThreeDSCardConfirmation getThreeDSCardConfirmation() {
        return this.mThreeDSCardConfirmation;
    }

    @Override
    protected Class mutableObjectClass() {
        // Returns null, so no mutable counterpart is named for a confirmation.
        return null;
    }

    public static class CardConfirmationPropertySet extends PropertySet {
        public static final String KEY_CARD_CONFIRMATION_CARD_CONFIRMATION_METHOD = "method";
        public static final String KEY_CARD_CONFIRMATION_CARD_CONFIRMATION_STATUS = "status";
        public static final String KEY_CARD_CONFIRMATION_THREE_DS_CARD_CONFIRMATION = "threeDSCardConfirmation";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Properties are added here in a different order from the fields in the class. That is
            // harmless because the fields look values up by key, not by position.
            addProperty(Property.modelProperty("threeDSCardConfirmation", ThreeDSCardConfirmation.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty("status", CardConfirmationStatus.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty("method", CardConfirmationMethod.class, PropertyTraits.traits().optional(), null));
        }
    }
}
