/*
 * Parses one fee description from JSON into an immutable model holding a required fee type and an
 * optional fixed amount, percentage and cap amount. The nested property set declares the four JSON
 * keys, their kinds and their traits. The base ModelObject constructor receives the JSON and
 * parsing context first, and only then does this constructor read each declared key back with
 * getObject into final fields. The unique id is typed as the nested Id class, which the property
 * set reports through uniqueIdClass so getUniqueId can narrow the inherited id.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

public class FeeWithCriteria extends ModelObject {
    /**
     * Filled by FeeWithCriteriaTypePropertyTranslator from the declared-required "type" key.
     */
    private final FeeWithCriteriaType type;
    private final MoneyValue amount;
    /**
     * Boxed Double rather than double, so an absent optional percent can be held as null instead
     * of a misleading zero.
     */
    private final Double percent;
    private final MoneyValue capAmount;

    @Override
    protected Class propertySetClass() {
        return FeeWithCriteriaPropertySet.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FeeWithCriteria.Id getUniqueId() {
        // The cast holds because FeeWithCriteriaPropertySet.uniqueIdClass names Id.class as the id
        // type.
        return (FeeWithCriteria.Id) super.getUniqueId();
    }

    static class FeeWithCriteriaPropertySet extends ModelObjectPropertySet<Id> {
        /**
         * These strings must match both the JSON field names and the literals passed to getObject
         * in the constructor, which repeats them instead of using these constants, so renaming a
         * key means changing both places.
         */
        private static final String Key_FeeWithCriteria_type = "type";
        private static final String Key_FeeWithCriteria_amount = "amount";
        private static final String Key_FeeWithCriteria_percent = "percent";
        private static final String Key_FeeWithCriteria_capAmount = "capAmount";

        /**
         * {@inheritDoc}
         */
        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void defineProperties() {
            // Calling the parent first keeps the base model properties alongside the four fee
            // keys.
            super.defineProperties();

            // The type goes through the enum translator rather than a plain string property, so it
            // reaches the constructor as a FeeWithCriteriaType.
            addProperty(Property.translatorProperty(Key_FeeWithCriteria_type, new FeeWithCriteriaTypePropertyTranslator(), PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(Key_FeeWithCriteria_amount, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.numberProperty(Key_FeeWithCriteria_percent, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(Key_FeeWithCriteria_capAmount, MoneyValue.class, PropertyTraits.traits().optional(), null));
        }
    }

    protected FeeWithCriteria(JSONObject json, ParsingContext context) {
        super(json, context);
        // Each cast relies on the kind declared for that key in defineProperties: translator gives
        // the enum, modelProperty gives MoneyValue, numberProperty is read as Double.
        type = (FeeWithCriteriaType) getObject("type");
        amount = (MoneyValue) getObject("amount");
        percent = (Double) getObject("percent");
        capAmount = (MoneyValue) getObject("capAmount");
    }

    public FeeWithCriteriaType getType() {
        return type;
    }

    public MoneyValue getAmount() {
        return amount;
    }

    public Double getPercent() {
        return percent;
    }

    public MoneyValue getCapAmount() {
        return capAmount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class mutableObjectClass() {
        // Returns null, so no mutable class is declared for this model.
        return null;
    }

    public static class Id extends UniqueId {
        /**
         * Lets Android rebuild an Id from a Parcel, for example when it is passed between
         * components.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public Id createFromParcel(Parcel parcel) {
                return new Id(parcel);
            }

            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String s) {
            super(s);
        }

        public Id(Parcel in) {
            super(in);
        }
    }
}
