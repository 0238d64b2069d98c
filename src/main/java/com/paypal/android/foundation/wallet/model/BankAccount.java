/*
 * Read-only model of a linked bank account parsed from JSON. BankAccountPropertySet declares the
 * keys and their traits, the Artifact base parses the JSON against that set, and the field
 * initializers then copy each parsed value out once, so the getters just return fields. The
 * display name and nickname come from the nested Bank, and the five funding-source flags satisfy
 * FundingSource.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * A bank account linked to the wallet: its bank, the last digits of its number, its kind and
 * whether it has been confirmed. It can fund payments and receive withdrawals.
 */
public class BankAccount extends Artifact<MutableBankAccount> implements FundingSource {
    /**
     * Each field is filled once during construction, after the super constructor has parsed the
     * JSON, so the getters never parse again.
     */
    private final Bank bank = (Bank) getObject(BankAccountPropertySet.KEY_bankAccount_bank);
    private final String accountNumberPartial = getString(BankAccountPropertySet.KEY_bankAccount_accountNumberPartial);
    private final BankAccountType accountType = (BankAccountType) getObject(BankAccountPropertySet.KEY_bankAccount_accountType);
    private final boolean confirmed = getBoolean(BankAccountPropertySet.KEY_bankAccount_confirmed);
    private final boolean usable = getBoolean(FundingSource.KEY_fundingSource_usable);
    private final boolean userOfflinePreferable = getBoolean(FundingSource.KEY_fundingSource_userOfflinePreferable);
    private final boolean userOfflinePreferred = getBoolean(FundingSource.KEY_fundingSource_userOfflinePreferred);
    private final boolean userOnlinePreferable = getBoolean(FundingSource.KEY_fundingSource_userOnlinePreferable);
    private final boolean userOnlinePreferred = getBoolean(FundingSource.KEY_fundingSource_userOnlinePreferred);

    public static class Id extends UniqueId {
        /**
         * Lets a Parcel hand back typed Ids: createFromParcel goes through the Parcel constructor,
         * and newArray only sizes a typed array.
         */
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
         * Protected, so only subclasses and classes in this package can build an Id from a raw
         * string.
         */
        protected Id(String value) {
            super(value);
        }

        public Id(Parcel source) {
            super(source);
        }
    }

    /**
     * Names the JSON keys and traits for a bank account. The shared funding-source keys come from
     * FundingSource instead of being declared again here.
     */
    public static class BankAccountPropertySet extends ArtifactPropertySet<Id> {
        public static final String KEY_bankAccount_bank = "bank";
        public static final String KEY_bankAccount_accountNumberPartial = "accountNumberPartial";
        public static final String KEY_bankAccount_accountType = "accountType";
        public static final String KEY_bankAccount_confirmed = "confirmed";

        @Override
        protected Class<Id> uniqueIdClass() {
            // Tells the base set which UniqueId subclass to build for the id; getUniqueId later
            // casts back to that subclass.
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            // Keeps the properties that ArtifactPropertySet declares defined alongside the ones
            // added here.
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_bankAccount_bank, Bank.class, PropertyTraits.traits().required(), null));
            // The partial number must be present and non-empty and is marked sensitive, as are the
            // five funding-source flags. Bank, number and type are required; confirmed is
            // optional.
            addProperty(Property.stringProperty(KEY_bankAccount_accountNumberPartial, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.modelProperty(KEY_bankAccount_accountType, BankAccountType.class, PropertyTraits.traits().required(), null));
            addProperty(Property.booleanProperty(KEY_bankAccount_confirmed, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_usable, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOfflinePreferable, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOfflinePreferred, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOnlinePreferable, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOnlinePreferred, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    protected BankAccount(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    @Override
    protected Class propertySetClass() {
        return BankAccountPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return MutableBankAccount.class;
    }

    @Override
    public Id getUniqueId() {
        // The cast holds because uniqueIdClass tells the base to build Id instances.
        return (Id) super.getUniqueId();
    }

    public Bank getBank() {
        return bank;
    }

    public String getAccountNumberPartial() {
        return accountNumberPartial;
    }

    public BankAccountType getAccountType() {
        return accountType;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The bank's name, so the account reads like its bank in lists of funding sources.
     */
    @Override
    public String getName() {
        return bank.getName();
    }

    @Override
    public String getNickname() {
        // Like the name, the nickname is taken from the bank, not from the account itself.
        return bank.getNickname();
    }

    @Override
    public boolean isUsable() {
        // Each flag below was copied from its optional funding-source property during
        // construction.
        return usable;
    }

    @Override
    public boolean isUserOfflinePreferable() {
        return userOfflinePreferable;
    }

    @Override
    public boolean isUserOfflinePreferred() {
        return userOfflinePreferred;
    }

    @Override
    public boolean isUserOnlinePreferable() {
        return userOnlinePreferable;
    }

    @Override
    public boolean isUserOnlinePreferred() {
        return userOnlinePreferred;
    }
}
