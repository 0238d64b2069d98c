/*
 * Immutable model of a holding, built from a JSON object and a parsing context. The inherited
 * ModelObject constructor works from the property set named by propertySetClass, which declares
 * one required instrumentType converted by a translator. The constructor here then caches that
 * value in a final field. The same property set names Id as the unique-id class, which is why
 * getUniqueId can cast the inherited id to Id. Id is Parcelable through its CREATOR, which
 * rebuilds it from a Parcel.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * Rich information about a Holding
 */
public class Holding extends ModelObject {

    /**
     * Set once in the constructor from the parsed property and not reassigned afterwards.
     */
    private final WithdrawalResourceType instrumentType;

    public static class Id extends UniqueId {

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            @Override
            public Id createFromParcel(Parcel src) {
                return new Id(src);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String idValue) {
            super(idValue);
        }

        public Id(Parcel src) {
            super(src);
        }
    }

    @Override
    protected Class propertySetClass() {
        return HoldingPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    protected Holding(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
        // Must come after super, since getObject reads values that the inherited constructor has
        // just parsed.
        instrumentType = (WithdrawalResourceType) getObject(HoldingPropertySet.KEY_Holding_instrumentType);
    }

    /**
     * The instrument type of the holding.
     */
    public WithdrawalResourceType getInstrumentType() {
        return instrumentType;
    }

    public static class HoldingPropertySet extends ModelObjectPropertySet {

        public static final String KEY_Holding_instrumentType = "instrumentType";

        @Override
        protected Class uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Declared required, and its JSON value goes through
            // WithdrawalResourceTypePropertyTranslator instead of being kept as a raw string.
            addProperty(Property.translatorProperty(KEY_Holding_instrumentType, new WithdrawalResourceTypePropertyTranslator(), PropertyTraits.traits().required(), null));
        }
    }
}
