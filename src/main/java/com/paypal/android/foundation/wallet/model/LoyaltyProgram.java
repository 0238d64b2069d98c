/*
 * Models a loyalty program parsed from JSON. Its name and short name come from the shared named
 * property set, and its own set adds a required list of merchants. All three values are copied
 * into final fields by initializers that run once the base constructor has parsed the JSON. It has
 * no mutable counterpart and uses its own Id type for its unique id.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Merchant;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.Named;
import com.paypal.android.foundation.core.model.NamedModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import java.util.List;

import org.json.JSONObject;

/**
 * A loyalty program and the merchants that honour its cards.
 */
public class LoyaltyProgram extends ModelObject implements Named {
    private final String name = getString(NamedModelObjectPropertySet.KEY_named_name);
    private final String shortName = getString(NamedModelObjectPropertySet.KEY_named_shortName);
    /**
     * This is an unchecked cast: the list property declares Merchant as its element class, so the
     * elements are expected to be Merchant objects.
     */
    private final List<Merchant> merchants = (List<Merchant>) getObject(LoyaltyProgramPropertySet.KEY_loyaltyProgram_merchants);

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

        /**
         * Only this package and subclasses can build an Id from a string; elsewhere an Id comes
         * from a parcel.
         */
        protected Id(String value) {
            super(value);
        }

        public Id(Parcel source) {
            super(source);
        }
    }

    public static class LoyaltyProgramPropertySet extends NamedModelObjectPropertySet<Id> {
        public static final String KEY_loyaltyProgram_merchants = "merchants";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // super.defineProperties runs first, so the inherited named properties stay defined
            // before merchants is added.
            addProperty(Property.listProperty(KEY_loyaltyProgram_merchants, Merchant.class, PropertyTraits.traits().required(), null));
        }
    }

    protected LoyaltyProgram(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return LoyaltyProgramPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        // Null: no mutable class is paired with a program.
        return null;
    }

    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }
}
