/*
 * Models a loyalty card parsed from JSON as an Artifact. Its property set adds a required card
 * number, a required program and an optional barcode to the artifact properties, and names Id as
 * the unique-id class. The program is read into a field once, when the object is built; the card
 * number and barcode have no getters here. MutableLoyaltyCard is registered as its editable
 * counterpart.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Barcode;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * A loyalty card kept in the wallet: its number, its program and the barcode shown at the till.
 */
public class LoyaltyCard extends Artifact<MutableLoyaltyCard> {
    /**
     * Field initializers run after the super constructor returns, so the JSON has already been
     * parsed into properties when this getObject call runs.
     */
    private final LoyaltyProgram loyaltyProgram = (LoyaltyProgram) getObject(LoyaltyCardPropertySet.KEY_loyaltyCard_loyaltyProgram);

    public static class Id extends UniqueId {
        /**
         * Rebuilds an Id from a parcel through the Parcel constructor, as the Android Parcelable
         * contract requires.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(Parcel source) {
                return new Id(source);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        /**
         * This constructor is protected, so code outside this package and its subclasses gets an
         * Id by parsing or from a parcel rather than from a raw string.
         */
        protected Id(String value) {
            super(value);
        }

        public Id(Parcel source) {
            super(source);
        }
    }

    public static class LoyaltyCardPropertySet extends ArtifactPropertySet<Id> {
        public static final String KEY_loyaltyCard_cardNumber = "cardNumber";
        public static final String KEY_loyaltyCard_loyaltyProgram = "loyaltyProgram";
        public static final String KEY_loyaltyCard_barcode = "barcode";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_loyaltyCard_cardNumber, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_loyaltyCard_loyaltyProgram, LoyaltyProgram.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_loyaltyCard_barcode, Barcode.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    protected LoyaltyCard(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return LoyaltyCardPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return MutableLoyaltyCard.class;
    }

    @Override
    public Id getUniqueId() {
        // The cast holds because uniqueIdClass declares Id, which makes it the type the base class
        // builds.
        return (Id) super.getUniqueId();
    }

    public LoyaltyProgram getLoyaltyProgram() {
        return loyaltyProgram;
    }
}
