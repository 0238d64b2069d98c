package com.paypal.android.foundation.wallet.model;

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

/**
 * The card type.
 *
 */
public class CredebitCardType extends ModelObject implements Named {
    /**
     * The "name" and "shortName" keys the constructor reads are not added in this set. Only the
     * nickname and type keys are added here.
     */
    public static class CredebitCardTypePropertySet extends NamedModelObjectPropertySet<Id> {
        public static final String KEY_CredebitCardType_type = "type";
        public static final String KEY_CredebitCardType_nickname = "nickname";

        @Override
        protected Class<Id> uniqueIdClass() {
            // getUniqueId casts to Id, so this must stay Id.class.
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();

            this.addProperty(Property.stringProperty(KEY_CredebitCardType_nickname, PropertyTraits.traits().optional().sensitive(), null));
            // The type is required and non-empty, while the nickname is optional and may be null.
            this.addProperty(Property.stringProperty(KEY_CredebitCardType_type, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }

    /**
     * A string representation of the instrument type.
     */
    private final String type;


    /**
     * A localized, human readable name of the container.
     */
    private final String name;

    /**
     * The user nickname.
     */
    private final String nickname;

    /*
     * A localized, human readable short name of the container type, intended for contexts where the name is too long; not intended for use in logic calculations.
     */
    private final String shortName;

    /**
     * The Id of CredebitCardType
     */
    public static class Id extends UniqueId {
        /**
         * The Parcelable contract needs a public static field named CREATOR to rebuild Id
         * instances from a Parcel.
         */
        public static final Parcelable.Creator CREATOR
             = new Parcelable.Creator() {
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            public Id[] newArray(int size) {
                return new Id[size];
        }
        };

        /**
         * Instances built from a plain string can only be made within this package or by
         * subclasses. Outside code gets them from parsing or a Parcel.
         */
        protected Id(String aValue) {
            super(aValue);
        }

        public Id(Parcel inputParcel) {
            super(inputParcel);
        }
    }

    /**
     * Construct the card type.
     *
     * @param creditCardTypeJson The credit card type JSON
     * @param context
     */
    protected CredebitCardType(JSONObject creditCardTypeJson, ParsingContext context) {
        // The superclass parses and validates the JSON first, so the getString calls below read
        // values already checked against the property set.
        super(creditCardTypeJson, context);
        type = getString(CredebitCardTypePropertySet.KEY_CredebitCardType_type);
        name = getString("name");
        nickname = getString(CredebitCardTypePropertySet.KEY_CredebitCardType_nickname);
        shortName = getString("shortName");
    }

    @Override
    protected Class propertySetClass() {
        return CredebitCardTypePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    @Override
    public Id getUniqueId() {
        // This cast is only safe because the property set's uniqueIdClass returns Id.class.
        return (Id)super.getUniqueId();
    }
    /**
     * Get the raw type string.
     * @return The type of card
     */
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String getShortName() {
        return shortName;
    }
}
