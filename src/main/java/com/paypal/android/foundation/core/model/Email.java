/*
 * An e-mail model parsed through EmailPropertySet. The superclass fills the property set from
 * JSON, then the constructor copies the address and the primary flag into final fields. Its Id
 * subclass types the unique id and can be rebuilt from a Parcel through CREATOR.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An e-mail address of the account.
 */
public class Email extends ModelObject<MutableEmail> implements Primary {

    public static class Id extends UniqueId {
        public static final Parcelable.Creator<Id> CREATOR = new Parcelable.Creator<Id>() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };

        protected Id(String value) {
            super(value);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    private final String emailAddress;
    private final boolean primary;

    protected Email(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        emailAddress = getString(EmailPropertySet.KEY_email_emailAddress);
        // The set also parses confirmed, but it is not copied here.
        primary = getBoolean(EmailPropertySet.KEY_email_primary);
    }

    @Override
    protected Class propertySetClass() {
        return EmailPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableEmail.class;
    }

    @Override
    public Id getUniqueId() {
        // Relies on EmailPropertySet naming Email.Id in uniqueIdClass; the cast fails if the two
        // disagree.
        return (Id) super.getUniqueId();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }
}
