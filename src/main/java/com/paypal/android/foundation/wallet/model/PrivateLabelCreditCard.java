package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Class to encapuslate a PrivateLabelCreditCard.
 */
public class PrivateLabelCreditCard extends CredebitCard {

    private final PrivateLabelCreditCardMerchant issuingMerchant;

    @Override
    protected Class propertySetClass() {
        return PrivateLabelCreditCardPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        // Unlike most models here, this card has a mutable form.
        return MutablePrivateLabelCreditCard.class;
    }

    @Override
    public Id getUniqueId() {
        // The cast relies on the property set's uniqueIdClass returning PrivateLabelCreditCard.Id.
        return (Id)super.getUniqueId();
    }

    /**
     * Primary constructor used by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected PrivateLabelCreditCard(JSONObject json, ParsingContext parsingContext) {
        super(json, parsingContext);
        // The issuing merchant is required, so a parsed card always has this field.
        issuingMerchant = (PrivateLabelCreditCardMerchant) this.getObject(PrivateLabelCreditCard.PrivateLabelCreditCardPropertySet.KEY_privateLabelCreditCard_issuingMerchant);

    }

    public PrivateLabelCreditCardMerchant getIssuingMerchant() {
        return issuingMerchant;
    }

    /**
     * Simple extension of a {@link CredebitCard.Id} to provide type-safety
     * for a PrivateLabelCreditCard's Id.
     */

    public static class Id extends CredebitCard.Id {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(final Parcel parcel) {
                return new Id(parcel);
            }

            @Override
            public Id[] newArray(final int size) {
                return new Id[size];
            }
        };

        /**
         * Default constructor.
         *
         * @param value The string value of this Id.
         */
        protected Id(String value) {
            super(value);
        }

        public Id(final Parcel parcel) {
            super(parcel);
        }
    }

    /**
     * A PrivateLabelCreditCard-specific PropertySet that adds PrivateLabelCreditCard-specific model
     * properties to the base definition.
     */
    public static class PrivateLabelCreditCardPropertySet extends CredebitCard.CredebitCardPropertySet {
        public static final String KEY_privateLabelCreditCard_issuingMerchant = "issuingMerchant";

        @Override
        protected Class<PrivateLabelCreditCard.Id> uniqueIdClass() {
            // Must match the type that getUniqueId casts to.
            return PrivateLabelCreditCard.Id.class;
        }

        @Override
        protected void defineProperties() {
            // The inherited card properties must exist before expired and cardImages are looked up
            // below.
            super.defineProperties();

            // Private Label Creditcard properties.
            addProperty(Property.modelProperty(KEY_privateLabelCreditCard_issuingMerchant,
                            PrivateLabelCreditCardMerchant.class,
                            PropertyTraits.traits().required(),
                            null)
            );

            // Replaces the inherited traits of expired with optional and sensitive.
            getProperty("expired").setTraits(PropertyTraits.traits().optional().sensitive());
            // Changes the existing traits of cardImages in place instead of replacing them, so any
            // other traits stay.
            getProperty("cardImages").getTraits().setRequired();
        }
    }


}
