/*
 * Represents a public identifier, a typed value such as an email or phone entry, built either from
 * JSON via its property set or from a Parcel. JSON parsing maps the idType string through
 * IdTypePropertyTranslator. The Parcel path restores the two fields in the order writeToParcel
 * writes them, then copies them into the property set.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

public class PublicIdentifier extends DataObject implements Parcelable {
    private IdType idType;
    private String value;

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public enum IdType {
        Unknown,
        Email,
        PayPalMe,
        Phone
    }

    /**
     * Gives EnumPropertyTranslator the IdType enum and, through getUnknown, IdType.Unknown as the
     * fallback value.
     */
    private static class IdTypePropertyTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return IdType.class;
        }

        @Override
        public Object getUnknown() {
            return IdType.Unknown;
        }
    }

    public static class PublicIdentifierPropertySet extends PropertySet {
        public static final String KEY_PUBLIC_IDENTIFIER_ID_TYPE = "idType";
        public static final String KEY_PUBLIC_IDENTIFIER_VALUE = "value";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both properties are required, and the value must also be non-empty.
            addProperty(Property.translatorProperty(KEY_PUBLIC_IDENTIFIER_ID_TYPE, new IdTypePropertyTranslator(), traits().required(), null));
            addProperty(Property.stringProperty(KEY_PUBLIC_IDENTIFIER_VALUE, traits().required().nonEmpty().sensitive(), null));
        }
    }

    protected PublicIdentifier(JSONObject serialization, ParsingContext context) {
        super(serialization, context);
        // The translator yields an IdType, so this cast holds for parsed data.
        idType = (IdType) getObject(PublicIdentifierPropertySet.KEY_PUBLIC_IDENTIFIER_ID_TYPE);
        value = getString(PublicIdentifierPropertySet.KEY_PUBLIC_IDENTIFIER_VALUE);
    }

    public IdType getIdType() {
        return idType;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected Class propertySetClass() {
        return PublicIdentifierPropertySet.class;
    }

    /**
     * Parcel constructor used by CREATOR; the base constructor receives the parcel.
     */
    protected PublicIdentifier(Parcel in) {
        super(in);
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // The enum round-trips through Java serialization. It must be read before the string
        // because writeToParcel writes it first.
        idType = (IdType) in.readSerializable();
        value = in.readString();

        // Keeps property-set lookups consistent with the restored fields.
        getPropertySet().getProperty(PublicIdentifierPropertySet.KEY_PUBLIC_IDENTIFIER_ID_TYPE).setObject(idType);
        getPropertySet().getProperty(PublicIdentifierPropertySet.KEY_PUBLIC_IDENTIFIER_VALUE).setObject(value);
    }

    public static final Creator<PublicIdentifier> CREATOR = new Creator<PublicIdentifier>() {
        @Override
        public PublicIdentifier createFromParcel(Parcel in) {
            return new PublicIdentifier(in);
        }

        @Override
        public PublicIdentifier[] newArray(int size) {
            return new PublicIdentifier[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(idType);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
