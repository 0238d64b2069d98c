/*
 * Read-only model of a merchant that issues store credit cards, built from JSON with a
 * ParsingContext. Its properties come from the named-object property set keyed by the nested Id
 * type. It has no mutable counterpart.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.NamedModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * A merchant that issues store (private label) credit cards.
 */
public class PrivateLabelCreditCardMerchant extends ModelObject {

    /**
     * A UniqueId subclass of its own for merchant ids; its Creator lets an id be written to and
     * rebuilt from a Parcel.
     */
    public static class Id extends UniqueId {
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

        protected Id(String value) {
            super(value);
        }

        public Id(Parcel source) {
            super(source);
        }
    }

    /**
     * Binds the shared named property set to this model's Id type through uniqueIdClass.
     */
    public static class PrivateLabelCreditCardMerchantPropertySet extends NamedModelObjectPropertySet<Id> {
        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }
    }

    protected PrivateLabelCreditCardMerchant(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return PrivateLabelCreditCardMerchantPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        // No mutable version exists, so callers asking for one get null and must handle it.
        return null;
    }
}
