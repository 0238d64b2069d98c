/*
 * Models a credit account type as a raw type string plus a display name and a short name, read
 * from JSON after the base constructor has handled it. CreditAccount calls getType() for its
 * isBml, isEbayMastercard, isPaypalPluscard and isBuyerCredit checks, and getName() for its own
 * name.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.Named;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

public class CreditAccountType extends ModelObject implements Named {

    private String type;
    private String name;
    private String shortName;

    /**
     * @hide
     */
    public static class Id extends UniqueId {
        /**
         * Lets Android rebuild an Id from a Parcel; newArray supplies the typed array that the
         * Parcelable contract asks for.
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

        protected Id(String aValue) {
            super(aValue);
        }

        public Id(Parcel inputParcel) {
            super(inputParcel);
        }
    }

    @Override
    protected Class propertySetClass() {
        return CreditAccountTypePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    @Override
    public Id getUniqueId() {
        // The cast holds because CreditAccountTypePropertySet.uniqueIdClass() names
        // CreditAccountType.Id.
        return (Id) super.getUniqueId();
    }

    protected CreditAccountType(JSONObject objectJSON, ParsingContext context) {
        super(objectJSON, context);
        this.type = this.getString(CreditAccountTypePropertySet.KEY_CreditAccountType_type);
        // Only 'type' is added by this type's own property set; 'name' and 'shortName' are read by
        // literal key.
        this.name = this.getString("name");
        this.shortName = this.getString("shortName");
    }

    /**
     * Type of credit account.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Name of credit account.
     *
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Short name of credit account.
     *
     * @return the short name
     */
    @Override
    public String getShortName() {
        return shortName;
    }
}
