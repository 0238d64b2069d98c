/*
 * Account action alert for a purchase, carrying a merchant name and a money amount. The property
 * set adds both to the parent's properties as required and sensitive. The constructor lets the
 * parent parse the JSON, then reads the two values by key into final fields. equals and hashCode
 * extend the parent's versions with these two fields, and a Parcelable creator rebuilds instances
 * through the inherited parcel helper.
 */
package com.paypal.android.foundation.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * AccountPurchaseAlert
 */
public class AccountPurchaseAlert extends AccountActionAlert {
    private final String merchantName;
    private final MoneyValue amount;
    private static final DebugLogger log = DebugLogger.getLogger(AccountPurchaseAlert.class);

    public AccountPurchaseAlert(JSONObject json, ParsingContext context) {
        super(json, context);
        // The casts match the property set: merchantName is a string property and amount is a
        // MoneyValue model property.
        merchantName = (String) getObject(AccountPurchaseAlertPropertySet.KEY_AccountPurchaseAlert_merchantName);
        amount = (MoneyValue) getObject(AccountPurchaseAlertPropertySet.KEY_AccountPurchaseAlert_amount);
    }

    /**
     * Returns the {@value AccountPurchaseAlertPropertySet#KEY_AccountPurchaseAlert_merchantName}.
     *
     * @return the {@value AccountPurchaseAlertPropertySet#KEY_AccountPurchaseAlert_merchantName}.
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Returns the {@value AccountPurchaseAlertPropertySet#KEY_AccountPurchaseAlert_amount}.
     *
     * @return the {@value AccountPurchaseAlertPropertySet#KEY_AccountPurchaseAlert_amount}.
     */
    public MoneyValue getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountPurchaseAlert)) return false;
        // Parent equality is checked first, so alerts with the same merchant and amount still
        // differ when their inherited fields differ.
        if (!super.equals(o)) return false;

        AccountPurchaseAlert alert = (AccountPurchaseAlert) o;

        // Null-safe comparison: two null amounts count as equal, but null against non-null does
        // not. The merchant name follows the same rule.
        if (amount != null ? !amount.equals(alert.amount) : alert.amount != null) return false;
        return merchantName != null ? merchantName.equals(alert.merchantName) : alert.merchantName == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines with a multiplier of 31 over the parent hash, then merchant name, then amount,
        // using 0 for null. For example, parent hash 1, merchant hash 2 and a null amount give
        // (31*1+2)*31+0 = 1023.
        result = 31 * result + (merchantName != null ? merchantName.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        return result;
    }

    /**
     * The property set for {@link AccountPurchaseAlert} class.
     */
    public static class AccountPurchaseAlertPropertySet extends AccountActionAlertPropertySet {

        /**
         * {@link AccountPurchaseAlert#getMerchantName()}.
         */
        public static final String KEY_AccountPurchaseAlert_merchantName = "merchantName";

        /**
         * {@link AccountPurchaseAlert#getAmount()}.
         */
        public static final String KEY_AccountPurchaseAlert_amount = "amount";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Values are tied to fields by key, not by the order of these addProperty calls.
            addProperty(Property.modelProperty(KEY_AccountPurchaseAlert_amount, MoneyValue.class, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.stringProperty(KEY_AccountPurchaseAlert_merchantName, PropertyTraits.traits().required().sensitive(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return AccountPurchaseAlertPropertySet.class;
    }

    public static final Parcelable.Creator<AccountPurchaseAlert> CREATOR = new Parcelable.Creator<AccountPurchaseAlert>() {
        @Override
        public AccountPurchaseAlert createFromParcel(Parcel in) {
            return AccountPurchaseAlert.createFromParcel(in, AccountPurchaseAlert.class);
        }

        @Override
        public AccountPurchaseAlert[] newArray(int size) {
            return new AccountPurchaseAlert[0];
        }
    };
}
