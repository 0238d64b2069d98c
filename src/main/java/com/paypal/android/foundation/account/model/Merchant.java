/*
 * Immutable, named merchant model parsed from JSON. The inherited ModelObject constructor uses
 * MerchantPropertySet, which adds an optional logoUrl to the properties of its
 * NamedModelObjectPropertySet parent. The constructor then copies name, shortName and logoUrl into
 * fields that the getters return unchanged. Id is the unique-id type that the property set
 * declares, so the cast in getUniqueId matches it, and Id is Parcelable through CREATOR.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.Named;
import com.paypal.android.foundation.core.model.NamedModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

public class Merchant extends ModelObject implements Named {

    private String name;
    private String shortName;
    private String logoUrl;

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
        return MerchantPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    @Override
    public Id getUniqueId() {
        return (Id) super.getUniqueId();
    }

    protected Merchant(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        // Read after super so the values are already parsed. name and shortName use literal keys,
        // which must match the property names the inherited property set defines.
        name = getString("name");
        shortName = getString("shortName");
        logoUrl = getString(MerchantPropertySet.KEY_named_logoUrl);
    }

    /**
     * The name of the merchant.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * The short name of the merchant.
     */
    @Override
    public String getShortName() {
        return shortName;
    }

    /**
     * The URL to the logo image for a merchant.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public static class MerchantPropertySet extends NamedModelObjectPropertySet<Id> {

        public static final String KEY_named_logoUrl = "logoUrl";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            // Runs the parent definitions first so the named properties exist before logoUrl is
            // added.
            super.defineProperties();

            // Optional, so a merchant without a logo still parses; when present, the value is
            // marked non-empty.
            addProperty(Property.stringProperty(KEY_named_logoUrl,
                            PropertyTraits.traits().optional().nonEmpty(),
                            null
                    )
            );
        }
    }
}
