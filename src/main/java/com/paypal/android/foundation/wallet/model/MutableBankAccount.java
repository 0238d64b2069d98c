/*
 * Editable bank account that can be built empty, copied from a BankAccount or from another
 * MutableBankAccount, or restored from a parcel. Its own property set declares three account
 * fields on top of the model-object basics, with BankAccount.Id as the id type. There are no typed
 * getters or setters here.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * A bank account to be linked to the wallet or changed: its number, routing number and kind.
 */
public class MutableBankAccount extends MutableModelObject<BankAccount, MutableBankAccount> {

    @Override
    protected Class propertySetClass() {
        return MutableBankAccountPropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return BankAccount.class;
    }

    public MutableBankAccount() {
    }

    public MutableBankAccount(BankAccount other) {
        super(other);
    }

    public MutableBankAccount(MutableBankAccount other) {
        super(other);
    }

    public MutableBankAccount(Parcel src) {
        super(src);
    }

    /**
     * Lets Android restore the account from a parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<MutableBankAccount> CREATOR = new Parcelable.Creator<MutableBankAccount>() {

        @Override
        public MutableBankAccount createFromParcel(Parcel src) {
            return new MutableBankAccount(src);
        }

        @Override
        public MutableBankAccount[] newArray(int size) {
            return new MutableBankAccount[size];
        }
    };

    public static class MutableBankAccountPropertySet extends ModelObjectPropertySet<BankAccount.Id> {
        public static final String KEY_mutableBankAccount_accountNumber = "accountNumber";
        public static final String KEY_mutableBankAccount_routingNumber = "routingNumber";
        public static final String KEY_mutableBankAccount_accountType = "accountType";

        @Override
        protected Class<BankAccount.Id> uniqueIdClass() {
            // Uses BankAccount.Id, so the id this object holds has the same type as the immutable
            // account's id.
            return BankAccount.Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Only the account number is required. It and the routing number are marked sensitive;
            // the account type is not.
            addProperty(Property.stringProperty(KEY_mutableBankAccount_accountNumber, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_mutableBankAccount_routingNumber, PropertyTraits.traits().optional().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_mutableBankAccount_accountType, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }
}
