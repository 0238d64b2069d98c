/*
 * Turns one balance JSON object into a model with no setters: the constructor hands the JSON to
 * the ModelObject base, then copies each value, looked up by the keys that
 * AccountBalancePropertySet registers, into a final field that a getter returns unchanged.
 * propertySetClass names that set, and the set's uniqueIdClass names the nested Id type, so the
 * keys, the declared types and the casts in the constructor must change together. The five flags
 * are read under FundingSource's own key constants, and their getters are how this class answers
 * the FundingSource interface.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.MoneyBalance;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.wallet.model.FundingSource;


import org.json.JSONObject;

import java.util.List;

/**
 * The PayPal balance of the account: the balance converted to the account's currency and the
 * balance in each currency held. It can fund a payment like a card or a bank account.
 */
public class AccountBalance extends ModelObject implements FundingSource {
    /**
     * Each field is assigned exactly once, in the constructor, from the parsed properties; there
     * are no setters, so new JSON means a new instance.
     */
    private final MoneyBalance convertedBalance;
    private final List<MoneyBalance> currencyBalances;
    private final String name;
    private final String nickname;
    private final boolean usable;
    private final boolean userOfflinePreferable;
    private final boolean userOfflinePreferred;
    private final boolean userOnlinePreferable;
    private final boolean userOnlinePreferred;

    /**
     * Identifier type for balances; it adds no state to UniqueId and only supplies the
     * constructors and the Parcelable creator.
     */
    public static class Id extends UniqueId {
        /**
         * Android looks up a public static field named CREATOR to rebuild parcelled objects; here
         * each parcel becomes an Id through the Parcel constructor, and newArray makes arrays of
         * Id.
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

        protected Id(String str) {
            super(str);
        }

        public Id(Parcel in) {
            super(in);
        }
    }

    /**
     * The properties an AccountBalance may hold; super.defineProperties runs first so whatever the
     * base set defines is kept, then nine optional properties are added.
     */
    public static class AccountBalancePropertySet extends ModelObjectPropertySet<Id> {
        public static final String KEY_accountBalance_convertedBalance = "convertedBalance";
        public static final String KEY_accountBalance_currencyBalances = "currencyBalances";
        public static final String KEY_accountBalance_name = "name";
        public static final String KEY_accountBalance_nickname = "nickname";

        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The converted balance is declared as one MoneyBalance and the currency balances as a
            // list of them, which is what the constructor's casts rely on.
            addProperty(Property.modelProperty(KEY_accountBalance_convertedBalance, MoneyBalance.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_accountBalance_currencyBalances, MoneyBalance.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_accountBalance_name, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_accountBalance_nickname, PropertyTraits.traits().optional(), null));
            // The flag keys are constants of FundingSource rather than of this set, so they keep
            // the names the interface uses.
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_usable, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOfflinePreferable, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOfflinePreferred, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOnlinePreferable, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(FundingSource.KEY_fundingSource_userOnlinePreferred, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * The base constructor runs first; the lookups below read values from the object it built from
     * jsonObject and parsingContext.
     */
    protected AccountBalance(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        convertedBalance = (MoneyBalance) getObject(AccountBalancePropertySet.KEY_accountBalance_convertedBalance);
        // Unchecked cast that holds because the list property was declared with MoneyBalance as
        // its element class.
        currencyBalances = (List<MoneyBalance>) getObject(AccountBalancePropertySet.KEY_accountBalance_currencyBalances);
        name = getString(AccountBalancePropertySet.KEY_accountBalance_name);
        nickname = getString(AccountBalancePropertySet.KEY_accountBalance_nickname);
        usable = getBoolean(FundingSource.KEY_fundingSource_usable);
        userOfflinePreferable = getBoolean(FundingSource.KEY_fundingSource_userOfflinePreferable);
        userOfflinePreferred = getBoolean(FundingSource.KEY_fundingSource_userOfflinePreferred);
        userOnlinePreferable = getBoolean(FundingSource.KEY_fundingSource_userOnlinePreferable);
        userOnlinePreferred = getBoolean(FundingSource.KEY_fundingSource_userOnlinePreferred);
    }

    @Override
    protected Class propertySetClass() {
        return AccountBalancePropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    @Override
    public Id getUniqueId() {
        // Narrows the base identifier to Id, the class uniqueIdClass declares for this model, so
        // callers get the typed form without casting.
        return (Id) super.getUniqueId();
    }

    public MoneyBalance getConvertedBalance() {
        return convertedBalance;
    }

    public List<MoneyBalance> getCurrencyBalances() {
        return currencyBalances;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public boolean isUsable() {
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
